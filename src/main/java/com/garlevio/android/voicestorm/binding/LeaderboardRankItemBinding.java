/*
 * Holds the bindable state of one ranked row: background and text colors, avatar alpha, elevation,
 * the user and a view model. A concrete subclass implements the six setters and applies the values
 * to views. inflate goes through DataBindingUtil, which returns the binding class registered for
 * item_leaderboard_rank.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

/** Base binding for item_leaderboard_rank: one ranked member of a leaderboard. */
public abstract class LeaderboardRankItemBinding extends ViewDataBinding {
  @Bindable
  protected Integer mBackgroundColor;
  @Bindable
  protected float mAvatarAlpha;
  @Bindable
  protected DsApiLeaderboardUser mUser;
  @Bindable
  protected Integer mTextColor;
  @Bindable
  protected float mElevation;
  @Bindable
  protected LeaderBoardViewModel mViewModel;

  protected LeaderboardRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBackgroundColor(@Nullable Integer backgroundColor);

  public abstract void setAvatarAlpha(float avatarAlpha);

  public abstract void setUser(@Nullable DsApiLeaderboardUser user);

  public abstract void setTextColor(@Nullable Integer textColor);

  public abstract void setElevation(float elevation);

  public abstract void setImageResolver(@Nullable LeaderBoardViewModel viewModel);

  @NonNull
  public static LeaderboardRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id decides which binding class comes back. With attachToRoot false, adding the
    // view to the parent is left to the caller, as with LayoutInflater.
    return DataBindingUtil.inflate(inflater, R.layout.item_leaderboard_rank, root, attachToRoot);
  }
}
