/*
 * Animates a dots label by reposting one Runnable on the view's handler from attach until detach.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows a growing row of dots ("", ".", "..", up to the set number) while it is on screen. */
public class DotAnimatedTextView extends AppCompatTextView {
  private static final long STEP_MS = 400;

  private int noOfDots = 3;
  private int shown;
  private final Runnable step = new Runnable() {
    @Override
    public void run() {
      // Counts from 0 to noOfDots and wraps: with 3 dots the text goes ".", "..", "...", "", one
      // step every 400 ms.
      shown = (shown + 1) % (noOfDots + 1);
      StringBuilder dots = new StringBuilder();
      for (int i = 0; i < shown; i++) {
        dots.append('.');
      }
      setText(dots);
      postDelayed(this, STEP_MS);
    }
  };

  public DotAnimatedTextView(Context context) {
    super(context);
  }

  public DotAnimatedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setNoOfDots(int noOfDots) {
    this.noOfDots = noOfDots;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs the first step at once; each step posts the next, and a re-attached view continues from
    // its last count.
    post(step);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing the callback ends the self-reposting loop.
    removeCallbacks(step);
    super.onDetachedFromWindow();
  }
}
