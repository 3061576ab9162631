package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.dsg.mobile.dsgconnect.R;

import java.util.List;

/**
 * Spinner items labelled by a label provider, and the helpers for the spinner that screens put
 * in the activity's toolbar (id toolbar_spinner).
 */
public class SpinnerItemAdapter<T> extends ArrayAdapter<T> {

  public interface ItemLabelProvider<T> {
    CharSequence getLabel(T item);
  }

  private final boolean wrapLabels;
  private final ItemLabelProvider<T> labelProvider;

  /** With wrapLabels false, long labels stay on one line, cut with an ellipsis. */
  public SpinnerItemAdapter(Context context, List<T> items, boolean wrapLabels, ItemLabelProvider<T> labelProvider) {
    super(context, android.R.layout.simple_spinner_item, items);
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.wrapLabels = wrapLabels;
    this.labelProvider = labelProvider;
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    return label((TextView) super.getView(position, convertView, parent), position);
  }

  @Override
  public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
    return label((TextView) super.getDropDownView(position, convertView, parent), position);
  }

  private TextView label(TextView view, int position) {
    view.setText(labelProvider.getLabel(getItem(position)));
    view.setSingleLine(!wrapLabels);
    view.setEllipsize(wrapLabels ? null : TextUtils.TruncateAt.END);
    return view;
  }

  /** The spinner with this id in the activity, or null. */
  public static Spinner findSpinner(Activity activity, @IdRes int id) {
    View view = activity == null ? null : activity.findViewById(id);
    return view instanceof Spinner ? (Spinner) view : null;
  }

  /** The toolbar's spinner, added to the toolbar on first use; null without a toolbar. */
  public static Spinner getSpinner(Activity activity) {
    Spinner spinner = findSpinner(activity, R.id.toolbar_spinner);
    if (spinner == null && activity != null) {
      View toolbar = activity.findViewById(R.id.activity_toolbar);
      if (toolbar instanceof Toolbar) {
        spinner = new Spinner(toolbar.getContext());
        spinner.setId(R.id.toolbar_spinner);
        ((Toolbar) toolbar).addView(spinner, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
      }
    }
    return spinner;
  }

  /** The adapter of the toolbar's spinner, or null when there is no spinner or adapter yet. */
  public static SpinnerAdapter getSpinnerAdapter(Activity activity) {
    Spinner spinner = findSpinner(activity, R.id.toolbar_spinner);
    return spinner == null ? null : spinner.getAdapter();
  }

  public static void removeSpinner(Toolbar toolbar) {
    if (toolbar != null) {
      View spinner = toolbar.findViewById(R.id.toolbar_spinner);
      if (spinner != null) {
        toolbar.removeView(spinner);
      }
    }
  }
}
