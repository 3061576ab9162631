/*
 * Limits a scroll view's height so it wraps short content and scrolls longer content.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that grows with its content up to android:maxHeight, then scrolls. */
public class ScrollViewWithMaxHeight extends ScrollView {
  private final int maxHeight;

  public ScrollViewWithMaxHeight(Context context) {
    this(context, null);
  }

  public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxHeight});
    maxHeight = a.getDimensionPixelSize(0, 0);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (maxHeight > 0) {
      // When set, the parent's height spec is replaced entirely: with maxHeight 300, even EXACTLY
      // 500 or UNSPECIFIED become AT_MOST 300, so the view is at most 300 high.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
