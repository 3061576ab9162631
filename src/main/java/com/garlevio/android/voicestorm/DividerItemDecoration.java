/*
 * Draws bars of a fixed height and color between a vertical list's rows. getItemOffsets reserves
 * height pixels above or below each row, and onDraw paints into exactly that space, so both follow
 * the same rules. Each row gets a line below it except the last, which gets one only with
 * showLastDivider; row 0 gets a line above it only with showFirstDivider.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Lines between a vertical list's rows, optionally above the first and below the last. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  private final int height;
  private final Paint paint = new Paint();
  private boolean showFirstDivider;
  private boolean showLastDivider;

  public DividerItemDecoration(int heightPx, @ColorInt int color) {
    height = heightPx;
    paint.setColor(color);
  }

  public void setShowFirstDivider(boolean show) {
    showFirstDivider = show;
  }

  public void setShowLastDivider(boolean show) {
    showLastDivider = show;
  }

  private boolean hasLineBelow(int position, int count) {
    // With 3 items, positions 0 and 1 get a line below; position 2 gets one only when
    // showLastDivider is true.
    return position < count - 1 || showLastDivider;
  }

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Space above a row is reserved only for position 0, so the optional top line sits above the
    // list's first item and nowhere else.
    outRect.top = position == 0 && showFirstDivider ? height : 0;
    outRect.bottom = hasLineBelow(position, state.getItemCount()) ? height : 0;
  }

  @Override public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      if (position == 0 && showFirstDivider) {
        // Fills the space reserved by getItemOffsets, from height pixels above the child's top
        // down to its top.
        c.drawRect(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop(), paint);
      }
      if (hasLineBelow(position, state.getItemCount())) {
        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
      }
    }
  }
}
