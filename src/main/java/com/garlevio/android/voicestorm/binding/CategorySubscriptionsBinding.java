/*
 * Binds a subscriptions screen inside a CoordinatorLayout that holds a list, an empty-state panel,
 * a subscribe button and a title. Only the button and the title depend on data: a subscribed flag
 * shows and enables the button and hides the title, or does the reverse. setVariable accepts a
 * category, but its setter stores nothing.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class CategorySubscriptionsBinding extends FragmentManageFeedSubscriptionsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Slots 3 to 5 hold the views found by id; slots 1 and 2 come from tags because those views
    // are bound, and slot 0 is the root, which gives six slots in all.
    viewsWithIds.put(R.id.subscriptions_list, 3);
    viewsWithIds.put(R.id.empty_categories_layout, 4);
    viewsWithIds.put(R.id.empty_categories_label, 5);
  }
  // views
  @androidx.annotation.NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  /**
   * Bits: 0x2 means subscribed was set and 0x4 a full invalidate; executeBindings acts when either
   * one is present, tested with mask 0x6.
   */
  private long dirtyFlags = -1;
  public CategorySubscriptionsBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
  }
  private CategorySubscriptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    // views
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clearing the tags on the two bound views frees them once mapBindings has found them by tag.
    this.subscribeButton.setTag(null);
    this.title.setTag(null);
    // set root
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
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
    if (11 == variableId) {
      setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
    }
    else if (43 == variableId) {
      // The variable is cast to Boolean and unboxed for setSubscribed, so a null value throws
      // NullPointerException here.
      setSubscribed((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setCategory(@androidx.annotation.Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
  }

  @Override
  public void setSubscribed(boolean Subscribed) {
    this.mSubscribed = Subscribed;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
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
    // The flag is read after the dirty bits are taken; a setter that runs during this pass sets
    // its bit again and causes another pass.
    boolean subscribed = this.mSubscribed;
    int subscribedVISIBLEGONE = 0;
    int subscribedGONEVISIBLE = 0;

    if ((dirtyFlags & 0x6L) != 0) {
        if ((dirtyFlags & 0x6L) != 0) {
            if(subscribed) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }

        // read subscribed ? View.GONE : View.VISIBLE
        subscribedGONEVISIBLE = ((subscribed) ? (View.GONE) : (View.VISIBLE));
        // read subscribed ? View.VISIBLE : View.GONE
        subscribedVISIBLEGONE = ((subscribed) ? (View.VISIBLE) : (View.GONE));
    }
    // Example: subscribed true makes the button visible and enabled and hides the title; false
    // makes the button gone and disabled and shows the title.
    if ((dirtyFlags & 0x6L) != 0) {
        this.subscribeButton.setEnabled(subscribed);
        this.subscribeButton.setVisibility(subscribedVISIBLEGONE);
        this.title.setVisibility(subscribedGONEVISIBLE);
    }
  }

}
