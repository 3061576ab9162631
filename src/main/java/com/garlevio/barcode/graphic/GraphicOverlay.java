/*
 * Keeps an ordered list of graphics and draws them in insertion order on each onDraw, so later
 * ones paint over earlier ones. clear and add both post an invalidate so the view redraws.
 */
package com.garlevio.barcode.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws the scanner's graphics over the camera preview. */
public class GraphicOverlay extends View {
  /** One drawing on the overlay. */
  public abstract static class Graphic {
    protected final GraphicOverlay overlay;

    protected Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);
  }

  private final List<Graphic> graphics = new ArrayList<>();

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void clear() {
    graphics.clear();
    // postInvalidate rather than invalidate, so these methods may be called off the main thread.
    postInvalidate();
  }

  public void add(Graphic graphic) {
    graphics.add(graphic);
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (Graphic graphic : graphics) graphic.draw(canvas);
  }
}
