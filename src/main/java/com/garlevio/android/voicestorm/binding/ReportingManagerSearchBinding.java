/*
 * Binds a screen with a search EditText above a RecyclerView of results, inside a LinearLayout
 * root. Both views are found by id and handed to the base class. There are no variables or
 * observed fields, so a rebind only resets the dirty flags.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class ReportingManagerSearchBinding extends FragmentBroadcastSelectReportingManagerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // These are slots 1 and 2 of the bindings array; slot 0 holds the root, so mapBindings is
    // asked for three.
    viewsWithIds.put(R.id.search_reporting_manager, 1);
    viewsWithIds.put(R.id.select_searched_reporting_managers, 2);
  }
  // views
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootLayout;

  private long dirtyFlags = -1;
  public ReportingManagerSearchBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }
  private ReportingManagerSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    // views
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag frees it once mapBindings has used it to find the view.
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
    // Clearing the flags is all this pass does; it ends the pending state that invalidateAll set.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

}
