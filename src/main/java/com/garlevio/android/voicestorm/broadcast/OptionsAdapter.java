/*
 * Backs a list of selection choices: add or addOption appends an OptionItem and refreshes the
 * list, and getView draws each one as a two-line row, with the label above an optional member
 * count. getItemId returns the label's string id, so two items with the same label share an id.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

import java.util.ArrayList;
import java.util.List;

/** The choices of a selection step: a label and, where known, how many members it reaches. */
public class OptionsAdapter extends BaseAdapter {
  private final HelperActivity activity;
  private final List<OptionItem> items = new ArrayList<>();

  public static class OptionItem {
    @StringRes final int title;
    /** Negative: no count shown. */
    final int count;

    public OptionItem(@StringRes int title, int count) {
      this.title = title;
      this.count = count;
    }
  }

  public OptionsAdapter(HelperActivity activity) {
    this.activity = activity;
  }

  public void add(OptionItem item) {
    items.add(item);
    notifyDataSetChanged();
  }

  public void addOption(@StringRes int title) {
    add(new OptionItem(title, -1));
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public OptionItem getItem(int position) {
    return items.get(position);
  }

  /** The label's string id: the click listener tells the options apart by it. */
  @Override
  public long getItemId(int position) {
    return items.get(position).title;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses the recycled row when the list offers one, and inflates the platform's two-line
    // layout only when it does not.
    View view = convertView != null ? convertView
        : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
    OptionItem item = getItem(position);
    ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
    TextView countView = view.findViewById(android.R.id.text2);
    // The count line collapses for a negative count, such as the -1 from addOption, and shows for
    // zero or more.
    countView.setVisibility(item.count < 0 ? View.GONE : View.VISIBLE);
    // The quantity is clamped to zero so that a hidden -1 row still gets a valid plural form; the
    // text is set even while the view is hidden.
    countView.setText(activity.getResources().getQuantityString(R.plurals.broadcast_select_members_count, Math.max(item.count, 0), item.count));
    return view;
  }
}
