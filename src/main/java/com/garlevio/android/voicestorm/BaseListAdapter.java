package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: binding the last row asks the listener for more, and changes
 * of the data are reported to it (a full reset, any change, an empty list).
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /** What a list's owner hears from its adapter; each implements the events it needs. */
  public interface ListAdapterListener {
    default void onLoadMore() {
    }

    default void onRefresh() {
    }

    default void onItemsChanged() {
    }

    default void onListReset() {
    }

    default void onListEmpty() {
    }

    /** A page is being loaded (no more are asked for until it is in). */
    default void onLoadingStarted() {
    }

    default void onLoadingFinished() {
    }
  }

  private ListAdapterListener listener;

  protected BaseListAdapter() {
    registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        if (listener != null) {
          listener.onListReset();
        }
        itemsChanged();
      }

      @Override public void onItemRangeChanged(int positionStart, int itemCount) {
        itemsChanged();
      }

      @Override public void onItemRangeInserted(int positionStart, int itemCount) {
        itemsChanged();
      }

      @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
        itemsChanged();
      }
    });
  }

  public void setListAdapterListener(ListAdapterListener listener) {
    this.listener = listener;
  }

  private void itemsChanged() {
    if (listener != null) {
      listener.onItemsChanged();
      if (getItemCount() == 0) {
        listener.onListEmpty();
      }
    }
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (listener != null && position == getItemCount() - 1) {
      listener.onLoadMore();
    }
  }
}
