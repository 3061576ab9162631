/*
 * Displays a drawable through its own image matrix, turning pinches into zooms about the fingers'
 * focus, drags into translations, and double taps into a jump between two scale levels. Every
 * change to the matrix goes through apply, which shifts the image back over the crop box the
 * provider reports and then hands the matrix to the view. The scale is read back from the matrix
 * itself, so the limit fields clamp only gesture zooms, while setScale applies its value directly.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user pinches (between minimumScale and maximumScale; a double tap goes to mediumScale
 * and back) and pans; the image is kept covering the crop box that the provider gives.
 */
public class CropperView extends AppCompatImageView {
  /**
   * Supplies the crop box in this view's coordinates; it is asked again on every apply.
   */
  public interface CropRectProvider {
    Rect getCropRect();
  }

  /**
   * The only record of zoom and pan; getScale reads its x-scale entry.
   */
  private final Matrix matrix = new Matrix();
  private float minimumScale = 1f;
  private float mediumScale = 3f;
  private float maximumScale = 9f;
  private CropRectProvider cropRectProvider;
  private final ScaleGestureDetector scaleDetector;
  private final GestureDetector gestureDetector;

  public CropperView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The matrix scale type makes the view draw with setImageMatrix instead of fitting the image
    // itself.
    setScaleType(ScaleType.MATRIX);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // Multiplies the current scale by the gesture's step factor; for example, scale 2 and
        // factor 1.1 asks for 2.2, which zoomTo then clamps.
        zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Scroll distances are the previous position minus the new one, so they are negated to
        // make the image follow the finger.
        matrix.postTranslate(-dx, -dy);
        apply();
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // Below mediumScale it goes to mediumScale; at or above it, it returns to minimumScale,
        // about the tap point either way.
        zoomTo(getScale() < mediumScale ? mediumScale : minimumScale, e.getX(), e.getY());
        return true;
      }
    });
  }

  public float getMinimumScale() {
    return minimumScale;
  }

  public void setMinimumScale(float scale) {
    minimumScale = scale;
  }

  public float getMediumScale() {
    return mediumScale;
  }

  public void setMediumScale(float scale) {
    mediumScale = scale;
  }

  public float getMaximumScale() {
    return maximumScale;
  }

  public void setMaximumScale(float scale) {
    maximumScale = scale;
  }

  public void setCropRectProvider(CropRectProvider provider) {
    cropRectProvider = provider;
  }

  /** Shows the image at this scale, centred. */
  public void setScale(float scale) {
    Drawable d = getDrawable();
    if (d == null) return;
    matrix.setScale(scale, scale);
    // Centres the scaled image; for example, a 400-pixel-wide image at scale 2 in a 1000-pixel
    // view gets an x offset of (1000 − 800) / 2 = 100.
    matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
    apply();
  }

  public float getScale() {
    // Every scale change in this class is uniform, so the horizontal entry stands for both axes.
    float[] values = new float[9];
    matrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  private void zoomTo(float scale, float focusX, float focusY) {
    // Clamps first, then turns the target into a factor relative to the current scale, because
    // postScale multiplies; for example, current 8, requested 12 and maximum 9 give a factor of
    // 9/8 = 1.125.
    float clamped = Math.max(minimumScale, Math.min(maximumScale, scale));
    float factor = clamped / getScale();
    matrix.postScale(factor, factor, focusX, focusY);
    apply();
  }

  /** Moves the image back over the crop box where a pan or zoom uncovered part of it. */
  private void apply() {
    Drawable d = getDrawable();
    if (d != null && cropRectProvider != null) {
      RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      // Maps the drawable's bounds through the matrix to find where the image sits in view
      // coordinates.
      matrix.mapRect(shown);
      Rect crop = cropRectProvider.getCropRect();
      // If the image's left edge lies right of the box's, it shifts left by the gap; otherwise it
      // shifts right only when the image's right edge falls short of the box's. For example, image
      // 50..900 and box 40..1000 give dx = −10.
      float dx = shown.left > crop.left ? crop.left - shown.left : Math.max(0, crop.right - shown.right);
      float dy = shown.top > crop.top ? crop.top - shown.top : Math.max(0, crop.bottom - shown.bottom);
      matrix.postTranslate(dx, dy);
    }
    // Runs even with no drawable or provider, so the unadjusted matrix still reaches the view.
    setImageMatrix(matrix);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    // The gesture detector sees events only while no pinch is in progress, so a two-finger zoom
    // does not also pan.
    if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
    // Claims every touch so the rest of each gesture keeps arriving.
    return true;
  }
}
