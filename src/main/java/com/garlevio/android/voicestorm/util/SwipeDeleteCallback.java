/*
 * Given to an ItemTouchHelper, the callback refuses dragging (onMove returns false) and passes a
 * finished swipe to the listener with the row's adapter position. While a swipe is in progress,
 * onChildDraw paints a red strip over the part of the row's place that the row has left, adds the
 * label on that side, then lets the default drawing move the row. The label appears only after
 * setDeleteLabel has given one.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipe-to-delete for list rows: a red strip with the delete label shows under the swiped row. */
public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

  public interface SwipeDeleteListener {
    void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir, int position);
  }

  private final SwipeDeleteListener listener;
  private final Paint background = new Paint();
  private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float padding;
  private String deleteLabel;

  public SwipeDeleteCallback(int dragDirs, int swipeDirs, SwipeDeleteListener listener, Context context) {
    super(dragDirs, swipeDirs);
    this.listener = listener;
    // Text size and padding are 16 dp turned into pixels, e.g. 32 px each at a density of 2.0.
    float density = context.getResources().getDisplayMetrics().density;
    background.setColor(0xFFD32F2F);
    labelPaint.setColor(Color.WHITE);
    labelPaint.setTextSize(16 * density);
    padding = 16 * density;
  }

  public void setDeleteLabel(String label) {
    deleteLabel = label;
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
      @NonNull RecyclerView.ViewHolder target) {
    return false;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    // Only the direction and position are reported; the callback changes no data itself.
    listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
      float dX, float dY, int actionState, boolean isCurrentlyActive) {
    View item = viewHolder.itemView;
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0) {
      // A negative dX means a swipe to the left. For a 400 px row at left 0: dX = -120 fills 280
      // to 400, dX = 120 fills 0 to 120.
      float left = dX < 0 ? item.getRight() + dX : item.getLeft();
      float right = dX < 0 ? item.getRight() : item.getLeft() + dX;
      c.drawRect(left, item.getTop(), right, item.getBottom(), background);
      if (deleteLabel != null) {
        // ascent is negative, so subtracting descent and ascent and halving centres the text's
        // height on the row's height.
        float y = item.getTop() + (item.getHeight() - labelPaint.descent() - labelPaint.ascent()) / 2;
        float x = dX < 0 ? item.getRight() - padding - labelPaint.measureText(deleteLabel) : item.getLeft() + padding;
        c.drawText(deleteLabel, x, y, labelPaint);
      }
    }
    // The default drawing moves the row by dX, so the row slides aside and uncovers the strip.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
