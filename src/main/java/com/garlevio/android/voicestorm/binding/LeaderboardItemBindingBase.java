/*
 * Declares the views and the two bindable variables of one leaderboard row. A concrete subclass
 * implements setUser and setViewModel and decides how the user and view model reach the avatar,
 * rank, name and points views. The constructor only stores the view references it is handed;
 * finding them is up to the subclass.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for item_leaderboard: the member's row in a leaderboard (avatar, rank, name, points). */
public abstract class LeaderboardItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final ImageView avatar;
  @NonNull
  public final DsTextView points;
  @NonNull
  public final DsTextView rank;
  @NonNull
  public final DsTextView username;

  @Bindable
  protected DsApiLeaderboardUser mUser;
  @Bindable
  protected LeaderBoardViewModel mViewModel;

  /**
   * The views must arrive in the declared order: container, avatar, points, rank, username. The
   * last three are all DsTextView, so swapping two of them compiles but binds text to the wrong
   * view.
   */
  protected LeaderboardItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView avatar, DsTextView points, DsTextView rank, DsTextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatar = avatar;
    this.points = points;
    this.rank = rank;
    this.username = username;
  }

  public abstract void setUser(@Nullable DsApiLeaderboardUser user);

  public abstract void setViewModel(@Nullable LeaderBoardViewModel viewModel);
}
