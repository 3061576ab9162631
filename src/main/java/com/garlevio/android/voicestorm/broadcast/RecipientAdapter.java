/*
 * Shows the latest type-ahead results as rows whose check box reflects membership in a selection
 * map keyed by result id. setResults and clearResults replace only the shown rows, and the
 * selection lives in its own map, so checked people survive a new search. A tap toggles a row, and
 * the listener may veto an addition. removeSelection reports the unchecking and, once nothing is
 * left, that the selection is empty. saveInstanceState and the constructor carry the selection
 * across recreation as wrapped parcelables.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.binding.BaseItemRecipientBinding;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type-ahead results as check-box rows; the checked ones are kept (in the order they were
 * checked) across new searches and recreation.
 */
public class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String BUNDLE_SELECTED = RecipientAdapter.class.getName() + ".SELECTED";
  private static final int VIEW_TYPE_RECIPIENT = 2;

  private final List<DsApiTypeAheadResult> results = new ArrayList<>();
  /**
   * Keyed by result id, so the same person checked from two searches is held once;
   * getSelectedItems returns entries in insertion order.
   */
  private final Map<String, DsApiTypeAheadResult> selected = new LinkedHashMap<>();
  private RecipientListener listener;

  public interface RecipientListener {
    void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult recipient, boolean selected);

    void onSelectionCleared(@NonNull RecipientAdapter adapter);

    boolean onSelectionAllowed(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult recipient);
  }

  public RecipientAdapter(Bundle savedInstanceState) {
    // A missing bundle, or a bundle without the key, leaves the selection empty; restored entries
    // keep the order they were saved in.
    if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(BUNDLE_SELECTED) != null) {
      for (Parcelable p : savedInstanceState.getParcelableArrayList(BUNDLE_SELECTED)) {
        DsApiTypeAheadResult r = Parcels.unwrap(p);
        selected.put(r.id, r);
      }
    }
  }

  public void setListener(RecipientListener listener) {
    this.listener = listener;
  }

  public void setResults(List<DsApiTypeAheadResult> list) {
    results.clear();
    if (list != null) {
      results.addAll(list);
    }
    notifyDataSetChanged();
  }

  public void clearResults() {
    results.clear();
    notifyDataSetChanged();
  }

  public DsApiTypeAheadResult getItem(int position) {
    return results.get(position);
  }

  public void removeSelection(String id) {
    // Removing an id that is not selected changes nothing and tells the listener nothing.
    DsApiTypeAheadResult removed = selected.remove(id);
    if (removed != null) {
      notifyDataSetChanged();
    }
    if (removed != null && listener != null) {
      listener.onSelectionChanged(this, removed, false);
      // The cleared call follows the change call for the last removed entry, so listeners see the
      // change first and then the empty selection.
      if (selected.isEmpty()) {
        listener.onSelectionCleared(this);
      }
    }
  }

  public List<DsApiTypeAheadResult> getSelectedItems() {
    // Returns a copy of the values; for example, checking A, then B, then unchecking A yields [B].
    return new ArrayList<>(selected.values());
  }

  public void saveInstanceState(@NonNull Bundle outState) {
    ArrayList<Parcelable> list = new ArrayList<>();
    for (DsApiTypeAheadResult r : selected.values()) {
      list.add(Parcels.wrap(r));
    }
    outState.putParcelableArrayList(BUNDLE_SELECTED, list);
  }

  @Override
  public int getItemCount() {
    return results.size();
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_TYPE_RECIPIENT;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every row uses the one view type, so viewType is not consulted.
    return new RecipientViewHolder(BaseItemRecipientBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((RecipientViewHolder) holder).bind(getItem(position));
  }

  public class RecipientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BaseItemRecipientBinding binding;
    public DsApiTypeAheadResult item;

    public RecipientViewHolder(BaseItemRecipientBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      binding.getRoot().setOnClickListener(this);
      // The row takes the taps; the check box only shows the state.
      binding.checkBox.setClickable(false);
    }

    void bind(DsApiTypeAheadResult result) {
      item = result;
      binding.itemUser.setDisplayName(result.name);
      // The id is parsed as a number for the user view, and a null id shows as user 0.
      binding.itemUser.setUserId(result.id == null ? 0 : Long.parseLong(result.id));
      binding.checkBox.setChecked(selected.containsKey(result.id));
      binding.executePendingBindings();
    }

    /** Checks or unchecks the row. */
    @Override
    public void onClick(View v) {
      // An existing selection is removed without asking the listener. Only adding needs
      // onSelectionAllowed, and with no listener every addition goes through.
      boolean wasSelected = selected.containsKey(item.id);
      if (wasSelected) {
        removeSelection(item.id);
      } else if (listener == null || listener.onSelectionAllowed(RecipientAdapter.this, item)) {
        selected.put(item.id, item);
        if (listener != null) {
          listener.onSelectionChanged(RecipientAdapter.this, item, true);
        }
      }
      // Reads the map again instead of relying on the branch taken, so a vetoed addition leaves
      // the box unchecked.
      binding.checkBox.setChecked(selected.containsKey(item.id));
    }
  }
}
