/*
 * Declares the typed view holder for the fragment_profile layout and publishes the profile
 * screen's buttons, text views, tables and containers as fields that the constructor sets once.
 * There are four bindable inputs: the ProfileUser, the loading and editable flags, and a premium
 * flag whose setter has no field in this class. Concrete subclasses implement all four setters.
 * inflate creates an instance by inflating the layout through ViewDataBinding, and the shorter
 * overload uses the default binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.profile.model.ProfileUser;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Binding for fragment_profile; activePointsContainer, allTimePointsContainer, firstDivider and
 * profileScroll are accepted by the constructor but not stored, so callers cannot reach them
 * through this class.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout leaderboardLayout;

  @NonNull
  public final DsTextView unredeemedPointsText;

  @NonNull
  public final DsTextView balanceText;

  @NonNull
  public final View divider;

  /**
   * leaderboardsTable and profileFields are both TableLayout and arrive ninth and eighteenth among
   * the views; only their position in the argument list keeps them apart.
   */
  @NonNull
  public final TableLayout leaderboardsTable;

  @NonNull
  public final FrameLayout pointsContainer;

  @NonNull
  public final LinearLayout summaryContainer;

  @NonNull
  public final LinearLayout threePointsContainer;

  @NonNull
  public final DsButton viewLeaderboardsButton;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final DsButton editProfileButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LinearLayout emailButtonContainer;

  @NonNull
  public final TableLayout profileFields;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout badgesLayout;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final LinearLayout phoneButtonContainer;

  @NonNull
  public final DsTextView displayNameText;

  @NonNull
  public final DsTextView clickCountText;

  @NonNull
  public final DsTextView impressionCountText;

  @NonNull
  public final DsTextView reactionCountText;

  @NonNull
  public final DsTextView shareCountText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Starts null; nothing in this class assigns it.
   */
  @Bindable
  protected ProfileUser mProfileUser;

  /**
   * Primitive flags, so mLoading and mEditable read false before their setters run.
   */
  @Bindable
  protected boolean mLoading;

  @Bindable
  protected boolean mEditable;

  /**
   * Views arrive positionally in this order; many share a type, so reordering parameters would
   * silently swap e.g. unredeemedPointsText and balanceText or two ImageButtons.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout loadingView, LinearLayout leaderboardLayout, DsTextView unredeemedPointsText,
      LinearLayout activePointsContainer, DsTextView balanceText, LinearLayout allTimePointsContainer,
      View firstDivider, View divider, TableLayout leaderboardsTable, FrameLayout pointsContainer,
      LinearLayout summaryContainer, LinearLayout threePointsContainer, DsButton viewLeaderboardsButton,
      LinearLayout buttonsContainer, DsButton editProfileButton, ImageButton moreButton,
      LinearLayout emailButtonContainer, TableLayout profileFields, ImageButton shareButton,
      LinearLayout badgesLayout, ImageButton settingsButton, LinearLayout phoneButtonContainer,
      DsTextView displayNameText, NestedScrollView profileScroll, DsTextView clickCountText,
      DsTextView impressionCountText, DsTextView reactionCountText, DsTextView shareCountText,
      SwipeRefreshLayout refreshLayout) {
    // Of the 29 views received, 25 are stored below; each is a plain field copy with no null
    // check, so a null argument leaves a null in a field marked NonNull.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.leaderboardLayout = leaderboardLayout;
    this.unredeemedPointsText = unredeemedPointsText;
    this.balanceText = balanceText;
    // Of the two plain View parameters, the later one, divider, is kept; firstDivider is dropped,
    // and passing them in swapped order would still compile.
    this.divider = divider;
    this.leaderboardsTable = leaderboardsTable;
    this.pointsContainer = pointsContainer;
    this.summaryContainer = summaryContainer;
    this.threePointsContainer = threePointsContainer;
    this.viewLeaderboardsButton = viewLeaderboardsButton;
    this.buttonsContainer = buttonsContainer;
    this.editProfileButton = editProfileButton;
    this.moreButton = moreButton;
    this.emailButtonContainer = emailButtonContainer;
    this.profileFields = profileFields;
    this.shareButton = shareButton;
    this.badgesLayout = badgesLayout;
    this.settingsButton = settingsButton;
    this.phoneButtonContainer = phoneButtonContainer;
    // displayNameText is followed in the argument list by profileScroll, which is not kept, so the
    // four count text views come after a gap in the stored fields.
    this.displayNameText = displayNameText;
    this.clickCountText = clickCountText;
    this.impressionCountText = impressionCountText;
    this.reactionCountText = reactionCountText;
    this.shareCountText = shareCountText;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setProfileUser(@Nullable ProfileUser profileUser);

  public abstract void setLoading(boolean loading);

  public abstract void setEditable(boolean editable);

  /**
   * Unlike the other three setters, setPremium has no protected field here, so any stored premium
   * value lives only in the subclass.
   */
  public abstract void setPremium(boolean premium);

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was registered
    // as the app-wide default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_profile and returns the binding created for it,
    // cast to this type; when attachToRoot is false, the inflated view is not added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }
}
