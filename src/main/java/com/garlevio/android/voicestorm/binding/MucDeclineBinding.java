/*
 * Binds the MUC decline layout to a MUCDeclineFragment. mapBindings fills a 4-slot array with the
 * root LinearLayout, the PrimaryButton, the title text and the body CustomWebView, and the
 * constructor passes these to the base class. Setting the fragment, directly or through
 * setVariable with id 29, stores it, sets dirty flag 0x1 and requests a rebind. executeBindings
 * then points the button's click listener at the fragment's onSignOutClick, reusing one
 * OnClickListenerImpl, or clears the listener when no fragment is set. mDirtyFlags is read and
 * written only under the binding's lock.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MucDeclineBinding extends MucDeclineBindingBase {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.muc_decline_title, 2);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.muc_decline_body, 3);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public MucDeclineBinding(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root, 1 the button, 2 the title and 3 the body, following viewIdMap and
    // the casts below.
    this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  private MucDeclineBinding(
      androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.customviews.CustomWebView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.declineButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the flag tied to no variable, and executeBindings tests 0x3, so a full invalidation
      // on its own re-applies the click listener.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 29 returns false and leaves the binding unchanged; a non-null value of the
    // wrong type fails the cast with ClassCastException.
    if (29 == variableId) {
      setFragment((com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable
      com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment Fragment) {
    this.mFragment = Fragment;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Announces the change under the same id that setVariable accepts, before the rebind is
    // scheduled.
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment fragment = mFragment;
    android.view.View.OnClickListener declineButtonAndroidViewViewOnClickListener = null;

    // Worked case: right after construction with no fragment, the flags are 0x2, so this block
    // runs with fragment null and the button's listener is set to null.
    if ((dirtyFlags & 0x3L) != 0) {
      // The listener object is created once and retargeted on later passes; setValue returns that
      // object, so the same instance is installed each time.
      if (fragment != null) {
        // read fragment::onSignOutClick
        declineButtonAndroidViewViewOnClickListener =
            (((mFragmentOnClickAndroidViewViewListener == null)
                ? (mFragmentOnClickAndroidViewViewListener =
                    new OnClickListenerImpl()
                )
                : mFragmentOnClickAndroidViewViewListener)
                .setValue(fragment));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.declineButton.setOnClickListener(declineButtonAndroidViewViewOnClickListener);
    }
  }
  // Listener Stuff
  private MucDeclineBinding.OnClickListenerImpl mFragmentOnClickAndroidViewViewListener;

  /**
   * Carries the current fragment. setValue returns null for a null fragment, so executeBindings
   * never hands the button a listener whose value is null.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment value;

    public OnClickListenerImpl setValue(
        com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Passes the click on to fragment method onSignOutClick with the view that was clicked.
      this.value.onSignOutClick(arg0);
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
    flag 0 (0x1L): fragment
    flag 1 (0x2L): null
flag mapping end*/
}
