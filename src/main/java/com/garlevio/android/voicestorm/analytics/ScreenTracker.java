package com.garlevio.android.voicestorm.analytics;

/** Tracks which screen the member is on. */
public class ScreenTracker {
  private static final ScreenTracker instance = new ScreenTracker();

  public static ScreenTracker getInstance() {
    return instance;
  }

  public void onFeedViewed() {
    Analytics.INSTANCE.track(new ScreenViewed("Feed"));
  }
}
