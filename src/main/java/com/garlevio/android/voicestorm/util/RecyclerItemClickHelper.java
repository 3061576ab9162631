/*
 * Routes clicks on RecyclerView rows without touching the adapter. attachTo registers the helper
 * as a child attach listener, so each row view gets the one shared click listener when it is
 * attached and loses it when detached. A click looks up the view's current adapter position and
 * hands it, with the list and the view, to the listener set through setOnItemClickListener.
 */
package com.garlevio.android.voicestorm.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Delivers clicks on the rows of a RecyclerView with their adapter position. */
public class RecyclerItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener {

  public interface OnItemClickListener {
    void onItemClick(RecyclerView recyclerView, int position, View view);
  }

  private final RecyclerView recyclerView;
  private OnItemClickListener listener;

  private final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int position = recyclerView.getChildAdapterPosition(v);
      // Clicks are dropped while no listener is set, or when the row has no adapter position
      // (NO_POSITION).
      if (listener != null && position != RecyclerView.NO_POSITION) {
        listener.onItemClick(recyclerView, position, v);
      }
    }
  };

  private RecyclerItemClickHelper(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    recyclerView.addOnChildAttachStateChangeListener(this);
  }

  public static RecyclerItemClickHelper attachTo(RecyclerView recyclerView) {
    return new RecyclerItemClickHelper(recyclerView);
  }

  /**
   * Returns this, so attachTo(list).setOnItemClickListener(...) chains; a later call replaces the
   * listener.
   */
  public RecyclerItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
    return this;
  }

  @Override public void onChildViewAttachedToWindow(@NonNull View view) {
    view.setOnClickListener(clickListener);
  }

  @Override public void onChildViewDetachedFromWindow(@NonNull View view) {
    // Detached views can be recycled, so the listener is removed here and given again on the next
    // attach.
    view.setOnClickListener(null);
  }
}
