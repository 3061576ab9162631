package com.garlevio.android.voicestorm.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Rectangles of the cropper's image. */
public final class CropRects {
  private CropRects() {
  }

  /**
   * Where the capture of the cropper lies in the cropper's view coordinates. The capture is the view
   * as drawn (the image zoomed and panned), so this is the view's box; the caller's ratios of the
   * capture's size to it turn crop-box coordinates into capture pixels.
   */
  public static Rect getScaledImageRect(Bitmap capture, CropperView view) {
    return new Rect(0, 0, view.getWidth(), view.getHeight());
  }
}
