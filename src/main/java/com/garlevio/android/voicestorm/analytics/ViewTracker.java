/*
 * Times post pages in two steps: onPostOpened stores a PostViewTime per post id whose millis is
 * the elapsedRealtime at opening, and onPostClosed removes that entry and tracks a PostViewTime
 * whose millis is the time since then. Both methods lock the tracker, so the map is not changed by
 * two threads at once.
 */
package com.garlevio.android.voicestorm.analytics;

import android.os.SystemClock;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.HashMap;
import java.util.Map;

/** Measures how long each post page stays open and tracks that time when it closes. */
public class ViewTracker {
  private static final ViewTracker instance = new ViewTracker();

  private final Map<String, PostViewTime> openPosts = new HashMap<>();

  public static ViewTracker getInstance() {
    return instance;
  }

  public synchronized void onPostOpened(DsApiPost post, DsApiEnums.UserActivityReasonEnum reason, String activityId) {
    if (post != null) {
      openPosts.put(post.postId, new PostViewTime(post.postId, reason, activityId, SystemClock.elapsedRealtime()));
    }
  }

  public synchronized void onPostClosed(DsApiPost post) {
    // A close with no earlier open, or a second close, finds no entry and tracks nothing. A post
    // opened at 10,000 ms and closed at 13,500 ms is tracked with 3,500.
    PostViewTime opened = post != null ? openPosts.remove(post.postId) : null;
    if (opened != null) {
      Analytics.INSTANCE.track(new PostViewTime(opened.getPostId(), opened.getReason(), opened.getActivityId(),
          SystemClock.elapsedRealtime() - opened.getMillis()));
    }
  }
}
