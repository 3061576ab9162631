package com.garlevio.android.voicestorm.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.List;

/**
 * The feed's category spinner: one row per category (item id = category id), then one more row,
 * "Manage subscriptions", which the feed turns into opening the subscriptions screen.
 */
public class SubscriptionSpinnerAdapter extends BaseAdapter {
  private final Context context;
  private final List<DsApiCategory> categories;

  public SubscriptionSpinnerAdapter(Context context, List<DsApiCategory> categories) {
    this.context = context;
    this.categories = categories;
  }

  @Override public int getCount() {
    return categories.size() + 1;
  }

  /** The category of the row, or null for the manage row. */
  @Override public DsApiCategory getItem(int position) {
    return position < categories.size() ? categories.get(position) : null;
  }

  @Override public long getItemId(int position) {
    return position < categories.size() ? categories.get(position).id : -1;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return label(convertView, parent, android.R.layout.simple_spinner_item, position);
  }

  @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return label(convertView, parent, android.R.layout.simple_spinner_dropdown_item, position);
  }

  private View label(View convertView, ViewGroup parent, int layout, int position) {
    TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
    DsApiCategory category = getItem(position);
    view.setText(category != null ? category.name : context.getString(R.string.manage_subscription));
    return view;
  }
}
