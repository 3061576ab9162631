/*
 * Binds the channels layout to a ChannelsFragment, sending clicks on a check box and an action
 * button to the fragment through two click callbacks. The constructor finds the views, creates
 * both callbacks and calls invalidateAll; the next executeBindings attaches the listeners. Setting
 * the fragment only stores it and schedules a rebind, because each callback looks the fragment up
 * when it fires. A bit mask in mDirtyFlags, read and cleared under the object's lock, tells
 * executeBindings what work is pending.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.android.voicestorm.generated.callback.ClickCallback;
import com.garlevio.dscore.ui.components.DsTextView;

public class ChannelsFragmentBinding extends FragmentChannelsBinding implements ClickCallback.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewIdMap;

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2, the
   * full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;

  @Nullable
  private final View.OnClickListener firstClickListener;

  @Nullable
  private final View.OnClickListener secondClickListener;

  static {
    includes = null;
    // Views without expressions are found by id and stored in slots 3 to 7; slots 0 to 2 hold the
    // root, the check box and the button.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.channels_disclaimer, 3);
    viewIdMap.put(R.id.channels_select_all, 4);
    viewIdMap.put(R.id.channels_scroll, 5);
    viewIdMap.put(R.id.channels_list, 6);
    viewIdMap.put(R.id.channels_more, 7);
  }

  public ChannelsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array, one slot for each index from 0 to 7 used below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }

  private ChannelsFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (DsTextView) bindings[3]
        , (LinearLayout) bindings[6]
        , (FrameLayout) bindings[7]
        , (ScrollView) bindings[5]
        , (FrameLayout) bindings[4]
        , (CheckBox) bindings[1]
        , (Button) bindings[2]
        );
    // Clears the tags the view lookup relied on, now that these views are held in fields.
    this.selectCheckBox.setTag(null);
    this.actionButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    firstClickListener = new ClickCallback(this, 1);
    // Ids 1 and 2 are the source ids that _internalCallbackOnClick switches on: 1 for the check
    // box, 2 for the button.
    secondClickListener = new ClickCallback(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the mask rather than ORing into it; dropping a pending 0x1 loses nothing,
        // because executeBindings tests only 0x2.
        mDirtyFlags = 0x2L;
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
    // Only the fragment id is accepted; any other id returns false so the caller knows the value
    // was not applied. A value that is not a ChannelsFragment throws ClassCastException.
    if (29 == variableId) {
      setChannelsFragment((ChannelsFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChannelsFragment(@Nullable ChannelsFragment ChannelsFragment) {
    this.mChannelsFragment = ChannelsFragment;
    synchronized(this) {
      // No block in executeBindings tests 0x1. The callbacks read mChannelsFragment at click time,
      // so a new fragment takes effect without rebinding.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        ChannelsFragment channelsFragment = mChannelsFragment;
        // channelsFragment != null
        boolean channelsFragmentJavaLangObjectNull = false;



        channelsFragmentJavaLangObjectNull = (channelsFragment) != (null);
        // With no fragment set, the click is ignored.
        if (channelsFragmentJavaLangObjectNull) {



          channelsFragment.onSelectCheckBoxClick();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        ChannelsFragment channelsFragment = mChannelsFragment;
        // channelsFragment != null
        boolean channelsFragmentJavaLangObjectNull = false;



        channelsFragmentJavaLangObjectNull = (channelsFragment) != (null);
        if (channelsFragmentJavaLangObjectNull) {



          channelsFragment.onActionButtonClick();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Because the mask is cleared inside the lock, a setter that runs during binding sets its
      // bit again for the next pass instead of losing it.
      mDirtyFlags = 0;
    }
    // Listeners are attached only on a full rebind; after setChannelsFragment alone (flags 0x1)
    // this block is skipped.
    if ((dirtyFlags & 0x2L) != 0) {
      this.selectCheckBox.setOnClickListener(this.firstClickListener);
      this.actionButton.setOnClickListener(this.secondClickListener);
    }
  }
}
