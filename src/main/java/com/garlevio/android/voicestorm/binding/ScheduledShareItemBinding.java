/*
 * Binds a scheduled share list item whose only expression gives the content layout its background
 * from ViewUtils.getBackgroundDrawable(). The constructor maps seven slots, passes five of them to
 * BaseScheduledShareItemBinding, and keeps the outer frame and the content layout itself.
 * invalidateAll sets bit 0x1, and executeBindings applies the background only when that bit is
 * present.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class ScheduledShareItemBinding extends BaseScheduledShareItemBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * The ids map to slots 2 to 6; slots 0 and 1 are the frame and the content layout, so
   * mapBindings needs 7 slots.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static
  {
    VIEW_IDS.put(R.id.share_channel_icons, 2);
    VIEW_IDS.put(R.id.post_title, 3);
    VIEW_IDS.put(R.id.share_stats, 4);
    VIEW_IDS.put(R.id.scheduled_date, 5);
    VIEW_IDS.put(R.id.scheduled_edit, 6);
  }
  private long dirtyFlags = -1L;
  @NonNull
  private final android.widget.FrameLayout frameLayout;
  @NonNull
  private final android.widget.LinearLayout contentLayout;

  public ScheduledShareItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
  }
  private ScheduledShareItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base parameter order is title, date, edit button, channel icons, stats, which is why the
    // indexes are out of sequence.
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[4]
        );
    this.frameLayout = (android.widget.FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    // Kept as a field because executeBindings sets its background.
    this.contentLayout = (android.widget.LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 0x1 is the only bit this binding sets, so this block runs after construction and after
    // each invalidateAll.
    if ((dirtyFlags & 0x1L) != 0) {
      // The drawable is fetched again on each full refresh rather than cached in this binding.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, com.garlevio.android.voicestorm.util.ViewUtils.getBackgroundDrawable());
    }
  }
}
