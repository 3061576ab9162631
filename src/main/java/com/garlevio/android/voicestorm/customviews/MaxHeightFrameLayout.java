/*
 * Caps a frame's height by rewriting the height measure spec before the usual FrameLayout
 * measuring.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** FrameLayout whose measured height never exceeds android:maxHeight (0: no limit). */
public class MaxHeightFrameLayout extends FrameLayout {
  private int maxHeight;

  public MaxHeightFrameLayout(Context context) {
    super(context);
  }

  public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxHeight}, defStyleAttr, 0);
    // Read once at construction; an absent attribute gives 0, which turns the cap off.
    maxHeight = a.getDimensionPixelSize(0, 0);
    a.recycle();
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (maxHeight > 0) {
      int size = View.MeasureSpec.getSize(heightMeasureSpec);
      int mode = View.MeasureSpec.getMode(heightMeasureSpec);
      // With maxHeight 300: UNSPECIFIED or EXACTLY 500 become AT_MOST 300, so children size freely
      // up to 300; EXACTLY 200 or AT_MOST 250 stay as given.
      if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
