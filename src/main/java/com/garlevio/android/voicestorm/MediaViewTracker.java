package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Follows one media item (a post's video) for analytics: its listener hears the item's media view
 * events, and track() records one.
 */
public class MediaViewTracker {

  public interface Listener {
    void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum eventType);
  }

  /** One media view event as recorded by analytics. */
  public static final class MediaViewEvent {
    public final DsApiEnums.MediaViewEventTypeEnum eventType;
    public final String postId;
    public final DsApiEnums.UserActivityReasonEnum reason;
    public final String activityId;

    MediaViewEvent(DsApiEnums.MediaViewEventTypeEnum eventType, String postId, DsApiEnums.UserActivityReasonEnum reason, String activityId) {
      this.eventType = eventType;
      this.postId = postId;
      this.reason = reason;
      this.activityId = activityId;
    }

    @Override
    public String toString() {
      return "MediaView " + eventType + " post=" + postId + " reason=" + reason + " activity=" + activityId;
    }
  }

  private final Listener listener;
  private Object item;

  public MediaViewTracker(Listener listener) {
    this.listener = listener;
  }

  /** The item (post) whose media this tracker follows. */
  public Object getItem() {
    return item;
  }

  public void setItem(Object item) {
    this.item = item;
  }

  /** Hands a playback event of the followed media to the listener. */
  public void onMediaViewEvent(DsApiEnums.MediaViewEventTypeEnum eventType) {
    listener.onMediaViewEvent(this, eventType);
  }

  public static void track(DsApiEnums.MediaViewEventTypeEnum eventType, String postId, DsApiEnums.UserActivityReasonEnum reason, String activityId) {
    Analytics.INSTANCE.track(new MediaViewEvent(eventType, postId, reason, activityId));
  }
}
