/*
 * Draws a translucent shade over the whole view with a square hole in the middle, and a white
 * outline around the hole. On each layout it works out the square from the view size, stores its
 * edges in the shared CropBounds constants, and rebuilds the shading path. onDraw then only paints
 * that path and the outline, so drawing relies on a layout having already run.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Dims the cropper outside a centred square crop box, and publishes the box as CropBounds. */
public class CropOverlayView extends View {
  private final Paint shade = new Paint();
  private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path outside = new Path();

  public CropOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    shade.setColor(0x99000000);
    frame.setColor(Color.WHITE);
    frame.setStyle(Paint.Style.STROKE);
    // The outline is 2 dp wide, converted to pixels by the screen density.
    frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int w = right - left;
    int h = bottom - top;
    // The square's side is the shorter view side less 32 dp; for example, 1080×1920 at density 3
    // gives 1080 − 96 = 984, so LEFT 48, TOP 468, RIGHT 1032 and BOTTOM 1452.
    float side = Math.min(w, h) - 32 * getResources().getDisplayMetrics().density;
    CropBounds.LEFT.setCoordinate((w - side) / 2);
    CropBounds.TOP.setCoordinate((h - side) / 2);
    CropBounds.RIGHT.setCoordinate((w + side) / 2);
    CropBounds.BOTTOM.setCoordinate((h + side) / 2);
    outside.reset();
    // Even-odd fill turns the inner rectangle into a hole, so only the area outside the crop box
    // is shaded.
    outside.setFillType(Path.FillType.EVEN_ODD);
    outside.addRect(0, 0, w, h, Path.Direction.CW);
    outside.addRect(CropBounds.LEFT.getCoordinate(), CropBounds.TOP.getCoordinate(),
        CropBounds.RIGHT.getCoordinate(), CropBounds.BOTTOM.getCoordinate(), Path.Direction.CW);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawPath(outside, shade);
    canvas.drawRect(CropBounds.LEFT.getCoordinate(), CropBounds.TOP.getCoordinate(),
        CropBounds.RIGHT.getCoordinate(), CropBounds.BOTTOM.getCoordinate(), frame);
  }
}
