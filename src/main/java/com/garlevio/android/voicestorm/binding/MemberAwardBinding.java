/*
 * Declares the binding for the member award screen built from member_award_fragment: an award icon
 * plus text views for the title, description, earned, awarded and reset dates, extras, and
 * comment, like and share stats. A concrete subclass supplies the views, and the static inflate
 * methods create one through ViewDataBinding.inflateInternal. No @Bindable variables are declared
 * here.
 */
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

public abstract class MemberAwardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final DsTextView earnedText;

  @NonNull
  public final DsTextView extrasText;

  /**
   * The only field that is not a DsTextView.
   */
  @NonNull
  public final AwardIconView awardIcon;

  @NonNull
  public final DsTextView resetDateText;

  @NonNull
  public final DsTextView commentStatsText;

  @NonNull
  public final DsTextView likeStatsText;

  @NonNull
  public final DsTextView shareStatsText;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView awardedDateText;

  /**
   * statsLayout and divider are accepted only to keep the positional order; neither is stored,
   * so the ten text and icon views are all that callers can reach.
   */
  protected MemberAwardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView descriptionText, DsTextView earnedText, DsTextView extrasText,
      AwardIconView awardIcon, DsTextView resetDateText, LinearLayout statsLayout,
      DsTextView commentStatsText, DsTextView likeStatsText, DsTextView shareStatsText,
      DsTextView titleText, DsTextView awardedDateText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.earnedText = earnedText;
    this.extrasText = extrasText;
    this.awardIcon = awardIcon;
    this.resetDateText = resetDateText;
    this.commentStatsText = commentStatsText;
    this.likeStatsText = likeStatsText;
    this.shareStatsText = shareStatsText;
    this.titleText = titleText;
    this.awardedDateText = awardedDateText;
  }

  @NonNull
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the DataBindingComponent registered on DataBindingUtil, which is null when
    // none is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed on unchanged; attachToRoot decides whether the new views are added
    // to root or only take its layout parameters.
    return ViewDataBinding.<MemberAwardBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.member_award_fragment, root, attachToRoot, component);
  }
}
