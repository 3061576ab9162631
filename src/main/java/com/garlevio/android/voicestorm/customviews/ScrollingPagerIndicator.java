/*
 * Draws a row of round dots for a ViewPager's pages and keeps it in step with the pager.
 * attachToPager registers two things: a page listener that moves the highlighted dot, and a
 * data-set observer that recounts the pages when the adapter changes. Both feed count and current,
 * which onMeasure and onDraw read. updateCount reads the pager field, so the observer only works
 * once attachToPager has set it.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots for the pages of a ViewPager, the current one opaque. With more pages than MAX_DOTS the
 * row scrolls so the current dot stays in view.
 */
public class ScrollingPagerIndicator extends View {
  private static final int MAX_DOTS = 7;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Diameter of each dot in pixels, 6 dp times the screen density, for example 12 px at density 2.
   * The gap between two dots is also one dotSize.
   */
  private final float dotSize;
  private ViewPager pager;
  private int count;
  private int current;

  private PagerAdapter observedAdapter;
  private final DataSetObserver dataObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      updateCount();
    }
  };

  private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      current = position;
      invalidate();
    }
  };

  public ScrollingPagerIndicator(Context context) {
    this(context, null);
  }

  public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    dotSize = 6 * getResources().getDisplayMetrics().density;
    paint.setColor(Color.WHITE);
  }

  public void attachToPager(ViewPager pager) {
    // Removes the listeners from the earlier pager and adapter, so attaching again does not leave
    // both of them updating this view.
    if (this.pager != null) {
      this.pager.removeOnPageChangeListener(pageListener);
    }
    // The adapter observed so far (the pager may since hold a new one).
    if (observedAdapter != null) {
      observedAdapter.unregisterDataSetObserver(dataObserver);
    }
    this.pager = pager;
    pager.addOnPageChangeListener(pageListener);
    observedAdapter = pager.getAdapter();
    if (observedAdapter != null) {
      observedAdapter.registerDataSetObserver(dataObserver);
    }
    current = pager.getCurrentItem();
    updateCount();
  }

  private void updateCount() {
    PagerAdapter adapter = pager.getAdapter();
    count = adapter == null ? 0 : adapter.getCount();
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int dots = Math.min(count, MAX_DOTS);
    // Dots and gaps alternate, so n dots take 2n-1 dot widths. With 7 dots at 12 px that is 13 ×
    // 12 = 156 px, plus padding.
    int width = (int) (dots > 0 ? dotSize * (2 * dots - 1) : 0) + getPaddingLeft() + getPaddingRight();
    int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // A single page needs no indicator.
    if (count < 2) {
      return;
    }
    int dots = Math.min(count, MAX_DOTS);
    // Centers the window of dots on the current page and clamps it at both ends. With 10 pages and
    // current 8, first = max(0, min(5, 3)) = 3, so pages 3–9 are drawn. With current 1, min(-2, 3)
    // = -2, which is clamped to 0.
    int first = Math.max(0, Math.min(current - dots / 2, count - dots));
    float radius = dotSize / 2;
    float x = getPaddingLeft() + radius;
    float y = getHeight() / 2f;
    for (int i = first; i < first + dots; i++) {
      // The current page's dot is fully opaque; the others get an alpha of 110 out of 255.
      paint.setAlpha(i == current ? 255 : 110);
      canvas.drawCircle(x, y, radius, paint);
      x += 2 * dotSize;
    }
  }
}
