/*
 * Draws one stroked square, sized from the overlay's current dimensions on every draw so it
 * follows the view's size; subclasses recolor the shared paint.
 */
package com.garlevio.barcode.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** The scanning frame: a white outlined square in the middle of the overlay. */
public class ScanningOverlayGraphic extends GraphicOverlay.Graphic {
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ScanningOverlayGraphic(GraphicOverlay overlay) {
    super(overlay);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4 * overlay.getResources().getDisplayMetrics().density);
    paint.setColor(Color.WHITE);
  }

  protected RectF box() {
    // A square 70% of the shorter side, centered: on a 1080x1920 overlay, size 756, left 162, top
    // 582.
    float size = Math.min(overlay.getWidth(), overlay.getHeight()) * 0.7f;
    float left = (overlay.getWidth() - size) / 2;
    float top = (overlay.getHeight() - size) / 2;
    return new RectF(left, top, left + size, top + size);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRect(box(), paint);
  }
}
