package com.garlevio.android.voicestorm;

import android.util.Log;

/** The tracking session: started once, when the feed first shows. */
public class TrackingManager {
  private static final TrackingManager instance = new TrackingManager();

  private boolean started;

  public static TrackingManager getInstance() {
    return instance;
  }

  public synchronized boolean isStarted() {
    return started;
  }

  public synchronized void start() {
    started = true;
    Log.i("TrackingManager", "tracking started");
  }
}
