package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/** Follows the media events (play, pause, end...) of the item a screen shows, and records them. */
public class MediaViewTracker {
  /** The screen that hears of the item's media events. */
  public interface Listener {
    void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum eventType);
  }

  private final Listener listener;
  private Object item;

  public MediaViewTracker(Listener listener) {
    this.listener = listener;
  }

  /** The item (a post) whose media the events are about. */
  public Object getItem() {
    return item;
  }

  /** Records a media event of the post, with how the member came to it. */
  public static void track(DsApiEnums.MediaViewEventTypeEnum eventType, String postId, DsApiEnums.UserActivityReasonEnum reason, String activityId) {
    Analytics.INSTANCE.track("MediaView " + eventType + " post=" + postId + " reason=" + reason + " activity=" + activityId);
  }
}
