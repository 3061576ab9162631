/*
 * Builds a modal popup list anchored to a view, where each row shows a title and carries an action
 * id. Items are added through a fluent builder into two parallel lists. build then attaches a
 * click handler that closes the popup and reports the row's action id, title, view and position to
 * the listener.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/** Builds the popup menus shown on a long press: a list of titles, each with an action id. */
public final class ContextMenuBuilderFactory {
  private ContextMenuBuilderFactory() {
  }

  public interface ContextMenuListener {
    void onMenuItemSelected(int actionId, String title, View view, int position);
  }

  public static ContextMenuBuilder newBuilder(Context context) {
    return new ContextMenuBuilder(context);
  }

  public static class ContextMenuBuilder {
    private final Context context;
    /**
     * Parallel to actions: the row at position i maps to the entries at index i in both lists.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();
    private View anchorView;
    private ContextMenuListener listener;

    ContextMenuBuilder(Context context) {
      this.context = context;
    }

    public ContextMenuBuilder addItem(@StringRes int title, int actionId) {
      // The title is resolved to a string when the item is added, not when the popup is built.
      titles.add(context.getString(title));
      actions.add(actionId);
      return this;
    }

    public ContextMenuBuilder setAnchorView(View anchorView) {
      this.anchorView = anchorView;
      return this;
    }

    public ContextMenuBuilder setOnItemSelectedListener(ContextMenuListener listener) {
      this.listener = listener;
      return this;
    }

    /** The popup, not yet shown; picking an item closes it and tells the listener. */
    public ListPopupWindow build() {
      final ListPopupWindow popup = new ListPopupWindow(context);
      popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
      popup.setAnchorView(anchorView);
      popup.setModal(true);
      popup.setOnItemClickListener((parent, view, position, id) -> {
        // The popup is dismissed before the listener runs, so it is already gone when the action
        // starts; a null listener still closes it.
        popup.dismiss();
        if (listener != null) {
          // Example: addItem(copyTitle, 1) then addItem(deleteTitle, 2); picking the second row
          // gives actionId 2 and position 1.
          listener.onMenuItemSelected(actions.get(position), titles.get(position), view, position);
        }
      });
      return popup;
    }
  }
}
