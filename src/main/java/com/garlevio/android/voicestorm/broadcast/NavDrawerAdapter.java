/*
 * Keeps the drawer's rows in the order they were added and draws each one by its kind. Item,
 * header, link and footer rows share the item layout passed in and are styled by kind. Dividers
 * use their own layout, and custom rows return the caller's view as it is. Headers and dividers
 * cannot be clicked.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the community drawer: items, section headers, custom links, a divider, custom views and
 * footer items. An item's id is its title string resource, which the drawer switches on; a custom
 * link's row carries the link as its tag.
 */
public class NavDrawerAdapter extends BaseAdapter {
  /**
   * These kinds double as the adapter's view types, so they must stay within 0 to 5 to fit
   * getViewTypeCount.
   */
  private static final int ITEM = 0, HEADER = 1, LINK = 2, DIVIDER = 3, CUSTOM = 4, FOOTER = 5;

  private static final class Row {
    final int kind;
    final int titleResId;
    final DsApiCustomLink link;
    /**
     * The link is set only for link rows and the view only for custom rows; the title is 0 for
     * links and dividers.
     */
    final View view;

    Row(int kind, int titleResId, DsApiCustomLink link, View view) {
      this.kind = kind;
      this.titleResId = titleResId;
      this.link = link;
      this.view = view;
    }
  }

  private final Context context;
  private final int itemLayout;
  private final List<Row> rows = new ArrayList<>();

  public NavDrawerAdapter(Context context, @LayoutRes int itemLayout) {
    this.context = context;
    this.itemLayout = itemLayout;
  }

  public void addItem(@StringRes int titleResId) {
    rows.add(new Row(ITEM, titleResId, null, null));
  }

  public void addHeader(@StringRes int titleResId) {
    rows.add(new Row(HEADER, titleResId, null, null));
  }

  public void addCustomLink(DsApiCustomLink link) {
    rows.add(new Row(LINK, 0, link, null));
  }

  public void addDivider() {
    rows.add(new Row(DIVIDER, 0, null, null));
  }

  public void addCustomView(@StringRes int titleResId, View view) {
    rows.add(new Row(CUSTOM, titleResId, null, view));
  }

  public void addFooterItem(@StringRes int titleResId) {
    rows.add(new Row(FOOTER, titleResId, null, null));
  }

  /** Puts an item with this title at the position and redraws the list. */
  public void updateItem(@StringRes int titleResId, int position) {
    // Replaces the whole row, so a header or link at that position becomes a plain item; the
    // position must already exist.
    rows.set(position, new Row(ITEM, titleResId, null, null));
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public Object getItem(int position) {
    return rows.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Links and dividers both report id 0, so a link is told apart by the tag on its view instead.
    return rows.get(position).titleResId;
  }

  @Override
  public int getViewTypeCount() {
    // One view type for each kind constant.
    return 6;
  }

  @Override
  public int getItemViewType(int position) {
    return rows.get(position).kind;
  }

  @Override
  public boolean isEnabled(int position) {
    int kind = rows.get(position).kind;
    return kind != HEADER && kind != DIVIDER;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Row row = rows.get(position);
    if (row.kind == CUSTOM) {
      // Returned as given, with no recycling, so the same view object stands for this row every
      // time it shows.
      return row.view;
    }
    if (row.kind == DIVIDER) {
      return convertView != null ? convertView
          : LayoutInflater.from(context).inflate(R.layout.item_nav_drawer_divider, parent, false);
    }
    // A recycled view comes from a row of the same view type, so it already has the item layout
    // and its title view.
    View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
    TextView title = view.findViewById(R.id.nav_drawer_item_title);
    if (row.kind == LINK) {
      title.setText(row.link.title);
      view.setTag(row.link);
    } else {
      title.setText(row.titleResId);
      // Rows other than links carry no tag, so a handler reading the tag gets null for them.
      view.setTag(null);
    }
    // Caps and alpha are set on every bind, because recycled views keep earlier settings; headers
    // and footers are dimmed to 0.6.
    title.setAllCaps(row.kind == HEADER);
    title.setAlpha(row.kind == HEADER || row.kind == FOOTER ? 0.6f : 1f);
    return view;
  }
}
