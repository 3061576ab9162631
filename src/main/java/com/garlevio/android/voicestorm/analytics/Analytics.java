package com.garlevio.android.voicestorm.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records what the app tracks: events and caught exceptions. The app keeps no analytics back end,
 * so the record stays in memory (and in the log).
 */
public final class Analytics {
  public static final Analytics INSTANCE = new Analytics();

  private static final String TAG = "Analytics";
  private final List<Object> tracked = Collections.synchronizedList(new ArrayList<>());

  private Analytics() {
  }

  public void track(Object event) {
    tracked.add(event);
    Log.i(TAG, "track " + event);
  }

  public void logCaughtException(Throwable error) {
    tracked.add(error);
    Log.w(TAG, "caught", error);
  }

  /** Everything tracked so far, oldest first. */
  public List<Object> getTrackedEvents() {
    synchronized (tracked) {
      return new ArrayList<>(tracked);
    }
  }
}
