/*
 * One shared executor that queues each command on the main looper through a single Handler.
 */
package com.garlevio.android.voicestorm.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs work on the main thread. */
public final class MainThreadExecutor implements Executor {
  private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());

  public static MainThreadExecutor getInstance() {
    return INSTANCE;
  }

  @Override public void execute(Runnable command) {
    // Handler.post always enqueues, so even a call made on the main thread runs the command later,
    // never inline.
    handler.post(command);
  }
}
