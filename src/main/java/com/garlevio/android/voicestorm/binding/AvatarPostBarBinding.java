/*
 * Binds a layout whose root is a FrameLayout holding one AvatarTextView, which is found by its id
 * and handed to the base class. The binding takes no variables and observes no fields, so a rebind
 * only clears the dirty flags and never changes a view.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class AvatarPostBarBinding extends ItemViewSubmitPostBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // The value 1 is the slot in the bindings array that mapBindings fills for this id; slot 0 is
    // the root, which is why the array size below is 2.
    viewsWithIds.put(R.id.submit_post_bar, 1);
  }
  // views
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootLayout;

  /**
   * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll narrows it
   * to the single bit 0x1.
   */
  private long dirtyFlags = -1;
  public AvatarPostBarBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
  }
  private AvatarPostBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.feed.AvatarTextView) bindings[1]
        );
    // views
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // set root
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
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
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

}
