/*
 * Shows a list dialog of labelled choices and passes the chosen one's id to a Parcelable Callback.
 * The builder keeps labels and ids in two parallel lists and copies them into the arguments only
 * in show, so every branch must be added before show is called. onCreateDialog turns the label ids
 * into strings and maps the tapped row index back to the id at the same index.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;

import java.util.ArrayList;

/** A dialog listing choices ("branches"); the chosen one's id goes to the Callback. */
public class BranchDialog extends DialogFragment {
  private static final String KEY_TITLE = "title";
  private static final String KEY_LABELS = "labels";
  private static final String KEY_IDS = "ids";
  private static final String KEY_CALLBACK = "callback";

  public static BranchDialogBuilder newBuilder() {
    return new BranchDialogBuilder();
  }

  public static class BranchDialogBuilder {
    private final Bundle args = new Bundle();
    /**
     * Parallel to ids: index i in both lists describes the same branch, and onCreateDialog relies
     * on that pairing.
     */
    private final ArrayList<Integer> labels = new ArrayList<>();
    private final ArrayList<Integer> ids = new ArrayList<>();

    public void setTitle(@StringRes int title) {
      args.putInt(KEY_TITLE, title);
    }

    /** A choice with this label; its id is what the callback gets. */
    public void addBranch(@StringRes int label, int id) {
      labels.add(label);
      ids.add(id);
    }

    public void setCallback(Callback callback) {
      args.putParcelable(KEY_CALLBACK, callback);
    }

    public void show(FragmentManager fm) {
      // The lists are written here rather than in addBranch, so the dialog shows exactly the
      // branches added before this call.
      args.putIntegerArrayList(KEY_LABELS, labels);
      args.putIntegerArrayList(KEY_IDS, ids);
      BranchDialog dialog = new BranchDialog();
      dialog.setArguments(args);
      dialog.show(fm, BranchDialog.class.getName());
    }
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    ArrayList<Integer> labels = args.getIntegerArrayList(KEY_LABELS);
    ArrayList<Integer> ids = args.getIntegerArrayList(KEY_IDS);
    // One row per label, in the order addBranch was called.
    CharSequence[] items = new CharSequence[labels.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = getString(labels.get(i));
    }
    ThemedDialogBuilder builder = new ThemedDialogBuilder(requireContext());
    if (args.getInt(KEY_TITLE) != 0) {
      builder.setTitle(args.getInt(KEY_TITLE));
    }
    builder.setItems(items, (dialog, which) -> {
      // Read at click time from the fragment's arguments, so a recreated dialog still reaches the
      // callback.
      Callback callback = args.getParcelable(KEY_CALLBACK);
      if (callback != null) {
        // which is the row index. With branches (label A, id 7) then (label B, id 3), tapping the
        // second row gives which 1, and the callback receives 3.
        callback.invoke(getActivity(), ids.get(which));
      }
    });
    return builder.create();
  }
}
