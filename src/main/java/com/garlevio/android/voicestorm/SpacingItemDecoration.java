/*
 * Gives each list item a gap before and after it along the scroll axis, split so neighbouring
 * items add up to one full spacing, with the list's ends spaced only when includeEdges is set.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even space between a linear list's items, optionally before the first and after the last. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;
  private boolean includeEdges;

  public SpacingItemDecoration(int spacingPx) {
    spacing = spacingPx;
  }

  public void setIncludeEdges(boolean include) {
    includeEdges = include;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Views without an adapter position get no offsets; the method returns without touching
    // outRect.
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    boolean first = position == 0;
    boolean last = position == state.getItemCount() - 1;
    // The gap is split across two items: with spacing 5, before is 5 / 2 = 2 and after is 5 - 2 =
    // 3, so adjacent items are 3 + 2 = 5 apart even for odd spacing.
    int before = first ? (includeEdges ? spacing : 0) : spacing / 2;
    int after = last ? (includeEdges ? spacing : 0) : spacing - spacing / 2;
    RecyclerView.LayoutManager manager = parent.getLayoutManager();
    // Only a horizontal LinearLayoutManager puts the gap left and right; every other layout
    // manager gets it above and below.
    if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
      outRect.set(before, 0, after, 0);
    } else {
      outRect.set(0, before, 0, after);
    }
  }
}
