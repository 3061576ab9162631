/*
 * Declares the view fields and the bindable shareFragment for the fragment_share_post layout. Two
 * static inflate methods return an instance through ViewDataBinding.inflateInternal. Every field
 * is final and set once in the constructor from the argument of the same name, so a subclass must
 * pass each view in the declared order. How the fragment and the twitterSelected flag reach the
 * views is left to subclasses through two abstract setters.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base for the fragment_share_post layout binding (ShareViewFragment, the enhanced share screen). */
public abstract class SharePostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Sits between contentLayout and the facebook fields in the constructor's order, not beside the
   * other fields that share its prefix.
   */
  @NonNull
  public final DsTextView otherIconCount;

  /**
   * Facebook group: a RelativeLayout, an EditText, an ImageButton, an icon LinearLayout and a
   * DsTextView, in this order. The other and twitter groups repeat the same five types, with
   * addChannelHint placed between facebook and other.
   */
  @NonNull
  public final RelativeLayout facebookShareLayout;

  @NonNull
  public final EditText facebookShareText;

  @NonNull
  public final ImageButton facebookIconButton;

  @NonNull
  public final LinearLayout facebookIconLayout;

  @NonNull
  public final DsTextView facebookSuggestionSwitch;

  @NonNull
  public final DsTextView addChannelHint;

  @NonNull
  public final RelativeLayout otherShareLayout;

  @NonNull
  public final EditText otherShareText;

  @NonNull
  public final ImageButton otherIconButton;

  @NonNull
  public final LinearLayout otherIconLayout;

  @NonNull
  public final DsTextView otherSuggestionSwitch;

  @NonNull
  public final FrameLayout reactionLayout;

  /**
   * A DsButton rather than a plain Button. It and twitterCharCounter are the two views typed from
   * the voicestorm customviews package.
   */
  @NonNull
  public final DsButton shareButton;

  @NonNull
  public final LinearLayout selectedChannelsLayout;

  @NonNull
  public final FrameLayout shareLayout;

  /**
   * otherOptionsPanel and otherOptionsContainer are both LinearLayouts. Each is placed in the
   * constructor by its own position, not grouped together.
   */
  @NonNull
  public final LinearLayout otherOptionsPanel;

  @NonNull
  public final LinearLayout shareOptionCopyLink;

  @NonNull
  public final LinearLayout shareOptionEmail;

  @NonNull
  public final LinearLayout shareOptionFacebook;

  @NonNull
  public final LinearLayout shareOptionLinkedIn;

  /**
   * The LinkedIn, Twitter and Xing options each have a DsTextView label field. The copy link,
   * email, facebook and more options have none here.
   */
  @NonNull
  public final DsTextView shareOptionLinkedInLabel;

  @NonNull
  public final LinearLayout otherOptionsContainer;

  @NonNull
  public final LinearLayout shareOptionMore;

  @NonNull
  public final LinearLayout shareOptionTwitter;

  @NonNull
  public final DsTextView shareOptionTwitterLabel;

  @NonNull
  public final LinearLayout shareOptionXing;

  @NonNull
  public final DsTextView shareOptionXingLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText reactionText;

  /**
   * Typed as a plain View, so any View subclass the layout supplies is accepted.
   */
  @NonNull
  public final View tooltipAnchor;

  @NonNull
  public final TwitterCharProgressView twitterCharCounter;

  @NonNull
  public final RelativeLayout twitterShareLayout;

  @NonNull
  public final EditText twitterShareText;

  @NonNull
  public final ImageButton twitterIconButton;

  @NonNull
  public final LinearLayout twitterIconLayout;

  @NonNull
  public final DsTextView twitterSuggestionSwitch;

  @Bindable
  protected ShareViewFragment shareFragment;

  /** The views in the order of their ids (alphabetical), as the generated subclass passes them. */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout,
      LinearLayout contentLayout,
      DsTextView otherIconCount,
      RelativeLayout facebookShareLayout,
      EditText facebookShareText,
      ImageButton facebookIconButton,
      LinearLayout facebookIconLayout,
      DsTextView facebookSuggestionSwitch,
      DsTextView addChannelHint,
      RelativeLayout otherShareLayout,
      EditText otherShareText,
      ImageButton otherIconButton,
      LinearLayout otherIconLayout,
      DsTextView otherSuggestionSwitch,
      FrameLayout reactionLayout,
      DsButton shareButton,
      LinearLayout selectedChannelsLayout,
      FrameLayout shareLayout,
      LinearLayout otherOptionsPanel,
      LinearLayout shareOptionCopyLink,
      LinearLayout shareOptionEmail,
      LinearLayout shareOptionFacebook,
      LinearLayout shareOptionLinkedIn,
      DsTextView shareOptionLinkedInLabel,
      LinearLayout otherOptionsContainer,
      LinearLayout shareOptionMore,
      LinearLayout shareOptionTwitter,
      DsTextView shareOptionTwitterLabel,
      LinearLayout shareOptionXing,
      DsTextView shareOptionXingLabel,
      ProgressBar progressBar,
      EditText reactionText,
      View tooltipAnchor,
      TwitterCharProgressView twitterCharCounter,
      RelativeLayout twitterShareLayout,
      EditText twitterShareText,
      ImageButton twitterIconButton,
      LinearLayout twitterIconLayout,
      DsTextView twitterSuggestionSwitch) {
    // _localFieldCount is handed to ViewDataBinding, which sizes its slots for observed fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    // Many parameters share a type, such as the LinearLayouts and DsTextViews. Swapping two of
    // them still compiles but stores the wrong view in each field.
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.otherIconCount = otherIconCount;
    this.facebookShareLayout = facebookShareLayout;
    this.facebookShareText = facebookShareText;
    this.facebookIconButton = facebookIconButton;
    this.facebookIconLayout = facebookIconLayout;
    this.facebookSuggestionSwitch = facebookSuggestionSwitch;
    this.addChannelHint = addChannelHint;
    this.otherShareLayout = otherShareLayout;
    this.otherShareText = otherShareText;
    this.otherIconButton = otherIconButton;
    this.otherIconLayout = otherIconLayout;
    this.otherSuggestionSwitch = otherSuggestionSwitch;
    this.reactionLayout = reactionLayout;
    this.shareButton = shareButton;
    this.selectedChannelsLayout = selectedChannelsLayout;
    this.shareLayout = shareLayout;
    this.otherOptionsPanel = otherOptionsPanel;
    this.shareOptionCopyLink = shareOptionCopyLink;
    this.shareOptionEmail = shareOptionEmail;
    this.shareOptionFacebook = shareOptionFacebook;
    this.shareOptionLinkedIn = shareOptionLinkedIn;
    this.shareOptionLinkedInLabel = shareOptionLinkedInLabel;
    this.otherOptionsContainer = otherOptionsContainer;
    this.shareOptionMore = shareOptionMore;
    this.shareOptionTwitter = shareOptionTwitter;
    this.shareOptionTwitterLabel = shareOptionTwitterLabel;
    this.shareOptionXing = shareOptionXing;
    this.shareOptionXingLabel = shareOptionXingLabel;
    this.progressBar = progressBar;
    this.reactionText = reactionText;
    this.tooltipAnchor = tooltipAnchor;
    this.twitterCharCounter = twitterCharCounter;
    this.twitterShareLayout = twitterShareLayout;
    this.twitterShareText = twitterShareText;
    this.twitterIconButton = twitterIconButton;
    this.twitterIconLayout = twitterIconLayout;
    this.twitterSuggestionSwitch = twitterSuggestionSwitch;
  }

  /** Subclasses decide how the fragment reaches the views; twitterSelected has no field here. */
  public abstract void setShareFragment(@Nullable ShareViewFragment shareFragment);

  /**
   * Takes a nullable Boolean, so an implementation has to handle null as well as true and false.
   */
  public abstract void setTwitterSelected(@Nullable Boolean twitterSelected);

  /**
   * Passes DataBindingUtil's default component to the overload below. root only supplies layout
   * parameters unless attachToRoot is true, in which case the inflated view is also added to root.
   */
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding built for fragment_share_post is not a
    // SharePostBinding.
    return (SharePostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
