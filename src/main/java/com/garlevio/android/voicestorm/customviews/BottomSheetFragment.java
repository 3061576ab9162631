/*
 * Builds a bottom sheet whose rows are stored as parallel lists in the fragment's arguments, so
 * the sheet can be rebuilt from its bundle alone. BottomSheetBuilder collects a title resource,
 * each row's literal text or string resource and its id, a parcelable Callback and an optional
 * payload, and build puts them all in the arguments. onCreateView turns the lists back into a
 * vertical column of TextViews. A tap dismisses the sheet, then invokes the callback with the host
 * activity.
 */
package com.garlevio.android.voicestorm.customviews;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * A bottom sheet listing choices. Picking one closes the sheet and calls the callback with the
 * choice's id, followed by the payload when the callback's method takes one.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
  /**
   * Tag used when the builder shows the sheet.
   */
  private static final String TAG = BottomSheetFragment.class.getName();
  private static final String ARG_TITLE = "title";
  private static final String ARG_TEXTS = "texts";
  private static final String ARG_TEXT_IDS = "textIds";
  private static final String ARG_ITEM_IDS = "itemIds";
  private static final String ARG_CALLBACK = "callback";
  private static final String ARG_PAYLOAD = "payload";

  public static BottomSheetBuilder builder() {
    return new BottomSheetBuilder();
  }

  public static class BottomSheetBuilder {
    /**
     * 0 means no title row.
     */
    private int title;
    /**
     * texts, textIds and itemIds run in parallel, one entry per row: a row has either a literal
     * text with textId 0, or a null text with a string resource.
     */
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayList<Integer> textIds = new ArrayList<>();
    private final ArrayList<Integer> itemIds = new ArrayList<>();
    private Callback callback;
    private String payload;

    public BottomSheetBuilder setTitle(@StringRes int title) {
      this.title = title;
      return this;
    }

    public BottomSheetBuilder addItem(String text, int id) {
      texts.add(text);
      // 0 marks that this row's literal text is used.
      textIds.add(0);
      itemIds.add(id);
      return this;
    }

    public BottomSheetBuilder addItem(@StringRes int text, int id) {
      texts.add(null);
      textIds.add(text);
      itemIds.add(id);
      return this;
    }

    public BottomSheetBuilder setCallback(Callback callback) {
      this.callback = callback;
      return this;
    }

    /** Passed to the callback after the item id. */
    public BottomSheetBuilder setPayload(String payload) {
      this.payload = payload;
      return this;
    }

    public BottomSheetFragment build() {
      Bundle args = new Bundle();
      args.putInt(ARG_TITLE, title);
      args.putStringArrayList(ARG_TEXTS, texts);
      args.putIntegerArrayList(ARG_TEXT_IDS, textIds);
      args.putIntegerArrayList(ARG_ITEM_IDS, itemIds);
      // The Callback travels as a Parcelable; when none was set it is null, and a tap then only
      // dismisses the sheet.
      args.putParcelable(ARG_CALLBACK, callback);
      args.putString(ARG_PAYLOAD, payload);
      BottomSheetFragment fragment = new BottomSheetFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public void show(FragmentManager fragmentManager) {
      // Builds a new fragment on every call, so one builder can show the sheet more than once.
      build().show(fragmentManager, TAG);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Bundle args = requireArguments();
    LinearLayout list = new LinearLayout(inflater.getContext());
    list.setOrientation(LinearLayout.VERTICAL);
    // A stored title of 0 means none was set, so no title row is added.
    if (args.getInt(ARG_TITLE) != 0) {
      TextView title = createRow(list, getString(args.getInt(ARG_TITLE)));
      title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
    ArrayList<String> texts = args.getStringArrayList(ARG_TEXTS);
    ArrayList<Integer> textIds = args.getIntegerArrayList(ARG_TEXT_IDS);
    ArrayList<Integer> itemIds = args.getIntegerArrayList(ARG_ITEM_IDS);
    // The row count follows itemIds; texts and textIds have the same length because both addItem
    // forms append to all three lists.
    for (int i = 0; i < itemIds.size(); i++) {
      // A literal text wins; otherwise the string resource is resolved here, when the sheet is
      // shown.
      String text = texts.get(i) != null ? texts.get(i) : getString(textIds.get(i));
      // Copied into a final local so each row's lambda captures its own id.
      final int id = itemIds.get(i);
      TextView row = createRow(list, text);
      TypedValue background = new TypedValue();
      // Resolves the theme's selectable background so rows show touch feedback; it is resolved
      // again for each row.
      requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
      row.setBackgroundResource(background.resourceId);
      row.setOnClickListener(v -> onItemSelected(id));
    }
    return list;
  }

  private TextView createRow(LinearLayout list, String text) {
    TextView row = new TextView(list.getContext());
    // 16 dp converted to pixels; for example, density 2.75 gives (int) 44.0 = 44.
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);
    row.setText(text);
    list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return row;
  }

  private void onItemSelected(int id) {
    Bundle args = requireArguments();
    Callback callback = args.getParcelable(ARG_CALLBACK);
    // The arguments and host activity are read before dismiss, and the callback then runs with
    // that host.
    FragmentActivity host = requireActivity();
    dismiss();
    // Tries the three-argument form with the payload (null if none was set) first; the
    // two-argument form runs only when that returns false.
    if (callback != null && !callback.invoke(host, id, args.getString(ARG_PAYLOAD))) {
      callback.invoke(host, id);
    }
  }
}
