/*
 * Maps a six-view layout into the fields of BookmarkFragmentBinding: a FrameLayout, a
 * RecyclerView, and an empty-state LinearLayout with an ImageView and two DsTextViews. On the
 * first pass after invalidateAll it calls ChannelIconBinder.setFlag on the empty-state image with
 * true. It takes no variables: setVariable reports every id as handled and stores nothing.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.dscore.ui.components.DsTextView;

public class EmptyStateLayoutBinding extends BookmarkFragmentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  static {
    // The constructor casts each array index to the type of the view mapped here, so these ids and
    // those casts must change together.
    sViewsWithIds.put(R.id.empty_layout, 2);
    sViewsWithIds.put(R.id.empty_state_image, 3);
    sViewsWithIds.put(R.id.empty_state_text, 4);
    sViewsWithIds.put(R.id.empty_state_hint, 5);
  }

  public EmptyStateLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(
      bindingComponent,
      root,
      mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    // Bit 1 is set only by invalidateAll. setFlag therefore runs once after construction and again
    // after each later invalidateAll, and at no other time.
    long initialBind = (long) 1 & dirtyFlags;
    if (initialBind != 0L) {
      ChannelIconBinder.setFlag(this.emptyStateImage, true);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }

    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean handled = true;
    return handled;
  }

  private EmptyStateLayoutBinding(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 5 is passed before 3 and 4 because that is the base constructor's parameter order.
    super(
      bindingComponent,
      root,
      0,
      (FrameLayout) bindings[0],
      (RecyclerView) bindings[1],
      (LinearLayout) bindings[2],
      (DsTextView) bindings[5],
      (ImageView) bindings[3],
      (DsTextView) bindings[4]);
    this.emptyView.setTag((Object) null);
    this.emptyStateImage.setTag((Object) null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
