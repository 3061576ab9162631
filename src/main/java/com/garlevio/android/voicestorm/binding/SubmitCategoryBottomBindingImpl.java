/*
 * Binds the bottom panel for picking a submit category. mapBindings collects the root and three
 * views with ids into slots, and the superclass keeps them as fields. Nothing is bound from data,
 * so each binding pass only clears the dirty flag.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Concrete binding for fragment_submit_category_bottom: it binds no expressions, so a pass only clears the flag. */
public class SubmitCategoryBottomBindingImpl extends SubmitCategoryBottomBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each slot number here must match the bindings[] index cast in the private constructor. Slot
    // 0 is the root, which has no entry, so mapBindings is told there are 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.submit_category_icon, 1);
    sViewsWithIds.put(R.id.submit_category_button, 2);
    sViewsWithIds.put(R.id.submit_category_list, 3);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first pass. The
   * constructor then narrows it to 0x1 through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public SubmitCategoryBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SubmitCategoryBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.Button) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Queues one pass, so hasPendingBindings turns false only after executeBindings has run once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This binding has no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
