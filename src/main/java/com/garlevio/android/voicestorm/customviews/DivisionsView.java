package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garlevio.dsapi.v1.type.DsApiDivision;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Check list of divisions. The selection survives a new list of divisions once committed
 * (commitSelection), so a screen that reloads its divisions keeps the user's choice.
 */
public class DivisionsView extends LinearLayout {

  public interface OnSelectionChangedListener {
    /** customMessage: a note to show with the selection, none from this view (null). */
    void onSelectionChanged(boolean hasSelection, String customMessage);
  }

  private final List<DsApiDivision> divisions = new ArrayList<>();
  private final Set<Long> selected = new HashSet<>();
  private final Set<Long> committed = new HashSet<>();
  private OnSelectionChangedListener listener;

  public DivisionsView(Context context) {
    this(context, null);
  }

  public DivisionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
    this.listener = listener;
  }

  public void setDivisions(List<DsApiDivision> divisions) {
    this.divisions.clear();
    this.divisions.addAll(divisions);
    selected.clear();
    removeAllViews();
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    for (final DsApiDivision division : divisions) {
      CheckBox box = new CheckBox(getContext());
      box.setText(division.name);
      box.setPadding(padding, padding, padding, padding);
      box.setChecked(committed.contains(division.divisionId));
      if (box.isChecked()) {
        selected.add(division.divisionId);
      }
      box.setOnCheckedChangeListener((button, checked) -> {
        if (checked) {
          selected.add(division.divisionId);
        } else {
          selected.remove(division.divisionId);
        }
        notifySelection();
      });
      addView(box);
    }
    // A restored selection is reported; an empty one is the state the host starts from.
    if (!selected.isEmpty()) {
      notifySelection();
    }
  }

  /** Keeps the current selection for later lists of divisions. */
  public void commitSelection() {
    committed.clear();
    committed.addAll(selected);
  }

  /** The selected divisions, in the order of the list. */
  public List<DsApiDivision> getOrderedSelectedDivisions() {
    List<DsApiDivision> result = new ArrayList<>();
    for (DsApiDivision division : divisions) {
      if (selected.contains(division.divisionId)) {
        result.add(division);
      }
    }
    return result;
  }

  private void notifySelection() {
    if (listener != null) {
      listener.onSelectionChanged(!selected.isEmpty(), null);
    }
  }
}
