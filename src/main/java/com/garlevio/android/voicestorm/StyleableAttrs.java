package com.garlevio.android.voicestorm;

import com.dsg.mobile.dsgconnect.R;

/**
 * Attribute sets of the app's custom views (declared in res/values/attrs_views.xml). Callers read
 * them by index: SubscriptionButton {strokeColor, isAssigned, isSubscribed, showStateIcon},
 * TwitterCharProgressView {nearLimitColor, showCounter, validColor, invalidColor}, MediaView
 * {android:maxHeight, autoPlay, videoEnabled}, quick poll button {pollActive, pollInactive}.
 */
public final class StyleableAttrs {
  public static final int[] SubscriptionButton = R.styleable.SubscriptionButton;
  public static final int[] TwitterCharProgressView = R.styleable.TwitterCharProgressView;
  public static final int[] MediaView = R.styleable.MediaView;
  public static final int[] QUICK_POLL_BUTTON_ATTRS = R.styleable.QuickPollButton;

  private StyleableAttrs() {
  }
}
