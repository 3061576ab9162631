package com.garlevio.android.voicestorm.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Rectangles of the cropper's image. */
public final class CropRects {
  private CropRects() {
  }

  /**
   * The part of the captured view that the zoomed and panned image covers, in the capture's pixels
   * (the image's shown rectangle clipped to the view).
   */
  public static Rect getScaledImageRect(Bitmap capture, CropperView view) {
    Drawable drawable = view.getDrawable();
    RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    view.getImageMatrix().mapRect(shown);
    if (!shown.intersect(0, 0, capture.getWidth(), capture.getHeight())) {
      return new Rect(0, 0, capture.getWidth(), capture.getHeight());
    }
    return new Rect(Math.round(shown.left), Math.round(shown.top), Math.round(shown.right), Math.round(shown.bottom));
  }
}
