/*
 * Concrete data binding for the feed layout, which has no variables. The constructor maps the
 * list, empty container and loading bar by id and passes them with the root to the base class. It
 * then schedules a pass that only clears the dirty bit.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Concrete binding for fragment_feed: it binds no expressions, so a pass only clears the flag. */
public class FeedFragmentBindingImpl extends FeedFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.feed_list, 1);
    sViewsWithIds.put(R.id.feed_empty_container, 2);
    sViewsWithIds.put(R.id.feed_loading_bar, 3);
  }

  private long mDirtyFlags = -1L;

  public FeedFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root in slot 0 plus the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FeedFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments are not in slot order. The root from bindings[0] goes second, and the empty
    // container from slot 2 goes last.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.FrameLayout) bindings[2]);
    // Clears the tag that mapBindings read from the layout before setRootTag stores the binding on
    // root.
    this.feedContainer.setTag(null);
    setRootTag(root);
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
