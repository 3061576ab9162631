/*
 * Binds the broadcast notice layout, with a RelativeLayout root holding title and body texts, a
 * call-to-action button and a progress bar, and no bound variables. The public constructor
 * collects the views into a slot array and passes them to the base class; dirtyFlags only tracks
 * whether a rebind is pending, because executeBindings writes nothing to the views.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public class BroadcastNoticeBinding extends BaseBroadcastNoticeBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Maps each view id to its slot in the array from mapBindings; slot 0 is the root, so there
    // are five slots in all.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.title, 1);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.body, 2);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.call_to_action, 3);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.progress_bar, 4);
  }

  public BroadcastNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  private BroadcastNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts pick slots by the id map, not by argument position: the body text is slot 2, the root
    // slot 0 and the title slot 1.
    super(bindingComponent, root, 0
        , (DsTextView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (DsButton) bindings[3]
        , (ProgressBar) bindings[4]
        , (DsTextView) bindings[1]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored here; every id is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x1, and
   * executeBindings resets it to 0.
   */
  private  long dirtyFlags = 0xffffffffffffffffL;
}
