/*
 * Binds the profile layout to a ProfileUser and to loading and editable flags. Each setter stores
 * its value, sets its own bit in mDirtyFlags (0x1 user, 0x4 loading, 0x8 editable) and requests a
 * rebind, while invalidateAll sets 0x10. executeBindings snapshots and clears the mask under the
 * lock and tests it against masks that all include 0x10. A full rebind therefore refreshes every
 * view, while a single setter updates only its own views. Point totals come from the user and
 * counts from its statistics, each shown as a decimal string that falls back to "0" when any link
 * in the chain is null.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.profile.model.ProfileUser;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

public class ProfileBinding extends FragmentProfileBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewIdMap;

  /**
   * Starts with every bit set; the constructor's invalidateAll then sets it to 0x10, the
   * full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final DsTextView pointBalanceText;

  /**
   * Shown or hidden from the editable flag in executeBindings.
   */
  @NonNull
  private final LinearLayout editProfileContainer;

  static {
    includes = null;
    // Views reached only by id go to slots 14 to 30. Slots 0 to 13 hold the root refresh layout
    // and the views whose tags the constructor clears.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.profile_scroll, 14);
    viewIdMap.put(R.id.profile_profile_fields, 15);
    viewIdMap.put(R.id.profile_profile_edit_profile, 16);
    viewIdMap.put(R.id.profile_profile_buttons_container, 17);
    viewIdMap.put(R.id.profile_profile_message_button_container, 18);
    viewIdMap.put(R.id.profile_profile_email_button_container, 19);
    viewIdMap.put(R.id.profile_profile_phone_button_container, 20);
    viewIdMap.put(R.id.profile_leaderboard, 21);
    viewIdMap.put(R.id.profile_leaderboard_points_container, 22);
    viewIdMap.put(R.id.profile_leaderboard_three_points_container, 23);
    viewIdMap.put(R.id.profile_leaderboard_active_points_container, 24);
    viewIdMap.put(R.id.profile_leaderboard_all_time_points_container, 25);
    viewIdMap.put(R.id.profile_leaderboard_summary_container, 26);
    viewIdMap.put(R.id.profile_leaderboard_divider_1, 27);
    viewIdMap.put(R.id.profile_leaderboard_divider_2, 29);
    viewIdMap.put(R.id.profile_leaderboard_leaderboards, 28);
    viewIdMap.put(R.id.profile_leaderboard_view_leaderboards, 30);
  }

  public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 31 is the size of the bindings array, covering slots 0 to 30.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, includes, viewIdMap));
  }

  private ProfileBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[21]
        , (DsTextView) bindings[5]
        , (LinearLayout) bindings[24]
        , (DsTextView) bindings[6]
        , (LinearLayout) bindings[25]
        , (View) bindings[27]
        , (View) bindings[29]
        , (TableLayout) bindings[28]
        , (FrameLayout) bindings[22]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[23]
        , (DsButton) bindings[30]
        , (LinearLayout) bindings[17]
        , (DsButton) bindings[16]
        , (ImageButton) bindings[3]
        , (LinearLayout) bindings[19]
        , (TableLayout) bindings[15]
        , (ImageButton) bindings[2]
        , (LinearLayout) bindings[18]
        , (ImageButton) bindings[4]
        , (LinearLayout) bindings[20]
        , (DsTextView) bindings[1]
        , (NestedScrollView) bindings[14]
        , (DsTextView) bindings[11]
        , (DsTextView) bindings[13]
        , (DsTextView) bindings[12]
        , (DsTextView) bindings[10]
        , (SwipeRefreshLayout) bindings[0]
        );
    // These two views are not passed to the parent constructor, so this class keeps them in its
    // own fields.
    this.pointBalanceText = (DsTextView) bindings[7];
    this.pointBalanceText.setTag(null);
    this.editProfileContainer = (LinearLayout) bindings[9];
    this.editProfileContainer.setTag(null);
    // Clears the tags the view lookup relied on, now that every view is held in a field.
    this.loadingView.setTag(null);
    this.unredeemedPointsText.setTag(null);
    this.balanceText.setTag(null);
    this.moreButton.setTag(null);
    this.shareButton.setTag(null);
    this.settingsButton.setTag(null);
    this.displayNameText.setTag(null);
    this.clickCountText.setTag(null);
    this.impressionCountText.setTag(null);
    this.reactionCountText.setTag(null);
    this.shareCountText.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    // Requests a first full bind so every view gets its initial value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the mask rather than ORing into it; earlier bits can be dropped because 0x10
        // already triggers every block in executeBindings.
        mDirtyFlags = 0x10L;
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
    // The Boolean ids unbox into primitive setters, so a null value for 33, 30 or 9 throws
    // NullPointerException, and a value of the wrong type throws ClassCastException. Unknown ids
    // return false.
    if (69 == variableId) {
      setProfileUser((ProfileUser) variable);
    }
    else if (33 == variableId) {
      setPremium((Boolean) variable);
    }
    else if (30 == variableId) {
      setLoading((Boolean) variable);
    }
    else if (9 == variableId) {
      setEditable((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfileUser(@Nullable ProfileUser ProfileUser) {
    this.mProfileUser = ProfileUser;
    synchronized(this) {
      // 0x1 triggers only the text block, through mask 0x11.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }
  @Override
  public void setPremium(boolean premium) {
  }
  @Override
  public void setLoading(boolean loading) {
    this.mLoading = loading;
    synchronized(this) {
      // 0x4 triggers only the loading view, through mask 0x14.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }
  @Override
  public void setEditable(boolean editable) {
    this.mEditable = editable;
    synchronized(this) {
      // 0x8 triggers only the edit-profile container, through mask 0x18.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(9);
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
      dirtyFlags = mDirtyFlags;
      // Because the mask is cleared while locked, a setter called during binding sets its bit
      // again for the next pass.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    ProfileUser profileUser = mProfileUser;
    boolean loading = mLoading;
    boolean editable = mEditable;
    DsApiUser profileUserB = null;
    DsApiPostStatistics profileUserBStatistics = null;
    String profileUserBUnredeemedPoints = null;
    String profileUserBPointBalance = null;
    String profileUserBStatisticsClickCount = null;
    String profileUserBStatisticsReactionCount = null;
    String profileUserBStatisticsImpressionCount = null;
    String profileUserBStatisticsShareCount = null;

    // Runs on a user change (0x1) or a full rebind (0x10). A ProfileUser whose getUser() returns
    // null leaves the user and its statistics null, so all six strings become "0". A user with
    // null statistics shows its own point totals but "0" for the four counts.
    if ((dirtyFlags & 0x11L) != 0) {
      profileUserB = ((profileUser) != null) ? profileUser.getUser() : null;
      profileUserBStatistics = ((profileUserB) != null) ? profileUserB.statistics : null;
      profileUserBUnredeemedPoints = String.valueOf(((profileUserB) != null) ? profileUserB.unredeemedPoints : 0);
      profileUserBPointBalance = String.valueOf(((profileUserB) != null) ? profileUserB.pointBalance : 0);
      profileUserBStatisticsClickCount = String.valueOf(((profileUserBStatistics) != null) ? profileUserBStatistics.clickCount : 0);
      profileUserBStatisticsReactionCount = String.valueOf(((profileUserBStatistics) != null) ? profileUserBStatistics.reactionCount : 0);
      profileUserBStatisticsImpressionCount = String.valueOf(((profileUserBStatistics) != null) ? profileUserBStatistics.impressionCount : 0);
      profileUserBStatisticsShareCount = String.valueOf(((profileUserBStatistics) != null) ? profileUserBStatistics.shareCount : 0);
    }

    if ((dirtyFlags & 0x11L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointBalanceText, profileUserBPointBalance);
      // unredeemedPointsText shows unredeemed points while balanceText repeats the point balance
      // that pointBalanceText already shows.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unredeemedPointsText, profileUserBUnredeemedPoints);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceText, profileUserBPointBalance);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clickCountText, profileUserBStatisticsClickCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.impressionCountText, profileUserBStatisticsImpressionCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reactionCountText, profileUserBStatisticsReactionCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareCountText, profileUserBStatisticsShareCount);
    }
    // After setEditable alone (flags 0x8) only this block runs; 0x8 & 0x11 is 0, so the texts are
    // left unchanged.
    if ((dirtyFlags & 0x18L) != 0) {
      ChannelIconBinder.setVisible(this.editProfileContainer, editable);
    }
    // For example, setLoading(true) sets 0x4, which matches 0x14 but none of the other masks.
    if ((dirtyFlags & 0x14L) != 0) {
      ChannelIconBinder.setVisible(this.loadingView, loading);
    }
    // The sizes and the text style use fixed arguments that depend on no variable, so they are
    // applied only on a full rebind.
    if ((dirtyFlags & 0x10L) != 0) {
      ChannelIconBinder.bindSize(this.moreButton, 40.0f);
      ChannelIconBinder.bindSize(this.shareButton, 40.0f);
      ChannelIconBinder.bindSize(this.settingsButton, 40.0f);
      ChannelIconBinder.bindTextStyle(this.displayNameText, true);
    }
  }
}
