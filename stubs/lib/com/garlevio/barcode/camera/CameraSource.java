// Stand-in for the device camera: there is no camera under Robolectric, so frames are Bitmaps
// handed in through offer(Bitmap) (by a test or the start) and delivered on the main thread to the
// listener of the running source.
package com.garlevio.barcode.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class CameraSource {
  public interface FrameListener {
    void onFrame(Bitmap frame);
  }

  private static CameraSource running;
  private final Handler main = new Handler(Looper.getMainLooper());
  private FrameListener listener;

  public void start(FrameListener listener) {
    this.listener = listener;
    running = this;
  }

  public void stop() {
    listener = null;
    if (running == this) running = null;
  }

  /** Hands one frame to the running camera; false when no camera is running. */
  public static boolean offer(Bitmap frame) {
    CameraSource source = running;
    if (source == null) return false;
    source.main.post(() -> {
      if (source.listener != null) source.listener.onFrame(frame);
    });
    return true;
  }
}
