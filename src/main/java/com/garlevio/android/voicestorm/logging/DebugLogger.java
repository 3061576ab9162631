package com.garlevio.android.voicestorm.logging;

import android.util.Log;

import com.garlevio.android.voicestorm.messaging.ChatRelayManager;

/** The app's diagnostic log, with the state of the chat relay it reports on. */
public final class DebugLogger {
  private static final String TAG = "DebugLogger";
  private static final DebugLogger INSTANCE = new DebugLogger();

  private DebugLogger() {
  }

  public static DebugLogger getInstance() {
    return INSTANCE;
  }

  public boolean isRelayRunning() {
    return ChatRelayManager.getInstance().isRunning();
  }

  public void log(String message) {
    Log.i(TAG, message);
  }
}
