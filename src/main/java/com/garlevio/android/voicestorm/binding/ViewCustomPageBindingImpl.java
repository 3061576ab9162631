/*
 * Binds a layout whose root view is itself the CustomPageView, with one LinearLayout inside it
 * found by id. There is no separate root field: the root from slot 0 goes to the base class as the
 * custom page. With no variables, a rebind only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class ViewCustomPageBindingImpl extends ViewCustomPageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Slot 1 is the inner LinearLayout and slot 0 is the root, so mapBindings fills two slots.
    viewsWithIds.put(R.id.custom_page_parent, 1);
  }

  /**
   * Starts at -1 so that hasPendingBindings reports true until the first binding pass.
   */
  private long dirtyFlags = -1;
  public ViewCustomPageBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
  }
  private ViewCustomPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is passed before slot 0 to match the base constructor's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (com.garlevio.android.voicestorm.customviews.CustomPageView) bindings[0]
        );
    // views
    this.customPage.setTag(null);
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
