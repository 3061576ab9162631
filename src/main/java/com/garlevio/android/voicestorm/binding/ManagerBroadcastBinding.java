/*
 * Binds the manager broadcast layout to a ManagerBroadcastFragment and an unread count. Each
 * setter stores its value, sets a bit in mDirtyFlags (0x1 for the fragment, 0x2 for the count) and
 * requests a rebind, while invalidateAll sets 0x4 to redo everything. executeBindings snapshots
 * and clears the mask under the lock. It passes the unboxed count to the link button and, on a
 * full rebind, attaches the click listener and hands the recycler view to ChannelIconBinder. A
 * click on the link button reaches the fragment's onLinkButtonClick through a single callback.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.generated.callback.ClickCallback;
import com.garlevio.dscore.ui.components.DsTextView;

public class ManagerBroadcastBinding extends FragmentManagerBroadcastBinding implements ClickCallback.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewIdMap;

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootLayout;

  @Nullable
  private final View.OnClickListener clickListener;

  static {
    includes = null;
    viewIdMap = new SparseIntArray();
    // Views without expressions go to slots 3 to 6 by id; slots 0 to 2 hold the root frame, the
    // recycler view and the link button.
    viewIdMap.put(R.id.placeholder_view, 3);
    viewIdMap.put(R.id.lower_broadcast_loading, 4);
    viewIdMap.put(R.id.empty_card, 5);
    viewIdMap.put(R.id.empty_title, 6);
  }

  public ManagerBroadcastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the size of the bindings array, covering slots 0 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
  }

  private ManagerBroadcastBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinkButton) bindings[2]
        , (LinearLayout) bindings[5]
        , (DsTextView) bindings[6]
        , (ProgressBar) bindings[4]
        , (RecyclerView) bindings[1]
        , (View) bindings[3]
        );
    this.linkButton.setTag(null);
    this.recyclerView.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 appears in both masks that executeBindings tests, so one full rebind redoes both the
        // count and the listener setup.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // A null value for the count id is accepted, and executeBindings turns it into 0. Unknown ids
    // return false.
    if (29 == variableId) {
      setManagerBroadcastFragment((ManagerBroadcastFragment) variable);
    }
    else if (1 == variableId) {
      setUnreadCount((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setManagerBroadcastFragment(@Nullable ManagerBroadcastFragment ManagerBroadcastFragment) {
    this.mManagerBroadcastFragment = ManagerBroadcastFragment;
    synchronized(this) {
      // No mask in executeBindings tests 0x1. The click callback reads mManagerBroadcastFragment
      // at click time, so a new fragment works without rebinding.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  @Override
  public void setUnreadCount(@Nullable Integer unreadCount) {
    this.mUnreadCount = unreadCount;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    ManagerBroadcastFragment managerBroadcastFragment = mManagerBroadcastFragment;
    // managerBroadcastFragment != null
    boolean managerBroadcastFragmentJavaLangObjectNull = false;



    managerBroadcastFragmentJavaLangObjectNull = (managerBroadcastFragment) != (null);
    // Clicks that arrive before a fragment is set do nothing.
    if (managerBroadcastFragmentJavaLangObjectNull) {



      managerBroadcastFragment.onLinkButtonClick();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Because the mask is cleared while locked, a setter called during binding sets its bit
      // again for the next pass.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    Integer unreadCount = mUnreadCount;
    int unreadCountInt = 0;
    // 0x6 matches a count change (0x2) or a full rebind (0x4). For example, setUnreadCount(null)
    // gives flags 0x2; safeUnbox returns 0, and 0 is passed on.
    if ((dirtyFlags & 0x6L) != 0) {
      unreadCountInt = safeUnbox(unreadCount);
    }

    if ((dirtyFlags & 0x6L) != 0) {
      linkButton.setTextColor(unreadCountInt);
    }
    // Runs only after invalidateAll, so the listener and the recycler setup are applied once per
    // full rebind, not on every count change.
    if ((dirtyFlags & 0x4L) != 0) {
      linkButton.setOnClickListener(this.clickListener);

      ChannelIconBinder.bindRecyclerView(recyclerView, true);
    }
  }
}
