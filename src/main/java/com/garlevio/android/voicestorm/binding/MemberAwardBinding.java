package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for a member award screen, backed by the member_award_fragment layout.
 */
public abstract class MemberAwardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final AwardIconView awardIcon;

  @NonNull
  public final DsTextView pointsText;

  @NonNull
  public final DsTextView rankText;

  @NonNull
  public final DsTextView levelText;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final DsTextView footerText;

  /**
   * contentLayout and divider are accepted only to keep the positional order; neither is stored,
   * so the ten text and icon views are all that callers can reach.
   */
  protected MemberAwardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, DsTextView subtitleText, DsTextView dateText, AwardIconView awardIcon,
      DsTextView pointsText, LinearLayout contentLayout, DsTextView rankText, DsTextView levelText,
      DsTextView countText, DsTextView descriptionText, DsTextView footerText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.awardIcon = awardIcon;
    this.pointsText = pointsText;
    this.rankText = rankText;
    this.levelText = levelText;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }

  /**
   * Uses the default binding component, which is what most callers want.
   */
  @NonNull
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The full R path is spelled out here; it names the same member_award_fragment layout id either
   * way.
   */
  @NonNull
  @Deprecated
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MemberAwardBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.member_award_fragment, root, attachToRoot, component);
  }
}
