package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that recognises a "back" swipe: a quick, mostly horizontal fling towards the
 * end (left to right in LTR). Other touches go on to the view.
 */
public abstract class TouchGestureListener implements View.OnTouchListener {
  private static final float MIN_DISTANCE_DP = 120f;
  private static final float MIN_VELOCITY_DP = 400f;

  private final GestureDetector detector;

  public TouchGestureListener(Context context) {
    final float density = context.getResources().getDisplayMetrics().density;
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (down == null) {
          return false;
        }
        float dx = up.getX() - down.getX();
        float dy = up.getY() - down.getY();
        boolean back = dx > MIN_DISTANCE_DP * density && Math.abs(dx) > 2 * Math.abs(dy)
            && velocityX > MIN_VELOCITY_DP * density;
        return back && onBackGesture();
      }
    });
  }

  /** Called on a back swipe; returns whether it was handled. */
  public abstract boolean onBackGesture();

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The view still gets the touch (scrolling, clicks) unless a back swipe was handled.
    return detector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
  }
}
