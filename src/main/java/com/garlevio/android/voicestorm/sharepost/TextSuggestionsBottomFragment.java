/*
 * show puts the texts, the expanded flag and a parcelable Callback into the fragment arguments, so
 * they survive re-creation, and displays the sheet under a fixed tag. onStart expands the sheet
 * when asked. onCreateView builds one padded, tappable row per text. A tap reads the callback back
 * from the arguments, dismisses the sheet and then invokes the callback with the host activity.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.binding.BottomTextSuggestionsBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested share texts of a post in a bottom sheet; picking one closes the sheet and calls
 * back with the text and its index.
 */
public class TextSuggestionsBottomFragment extends BottomSheetDialogFragment {
  private static final String TAG = TextSuggestionsBottomFragment.class.getName();
  private static final String ARG_TEXTS = "texts";
  private static final String ARG_EXPANDED = "expanded";
  private static final String ARG_CALLBACK = "callback";

  /** cancelable: back and outside taps close the sheet; expanded: it opens at full height. */
  public static void show(FragmentManager fm, List<String> suggestions, boolean cancelable, boolean expanded, Callback callback) {
    Bundle args = new Bundle();
    // The list is copied into an ArrayList because a Bundle stores only that list type; a null
    // list throws here.
    args.putStringArrayList(ARG_TEXTS, new ArrayList<>(suggestions));
    args.putBoolean(ARG_EXPANDED, expanded);
    args.putParcelable(ARG_CALLBACK, callback);
    TextSuggestionsBottomFragment fragment = new TextSuggestionsBottomFragment();
    fragment.setArguments(args);
    // cancelable is set on the fragment rather than stored in the arguments; DialogFragment keeps
    // it in its own saved state.
    fragment.setCancelable(cancelable);
    fragment.show(fm, TAG);
  }

  @Override public void onStart() {
    super.onStart();
    // The dialog exists only once it has been created, which is why expanding waits for onStart. A
    // dialog that is not a BottomSheetDialog keeps its default state.
    if (requireArguments().getBoolean(ARG_EXPANDED) && getDialog() instanceof BottomSheetDialog) {
      ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    BottomTextSuggestionsBinding binding = BottomTextSuggestionsBinding.inflate(inflater, container, false);
    ArrayList<String> texts = requireArguments().getStringArrayList(ARG_TEXTS);
    // Converts 16 dp to pixels: at a density of 2.0 this gives 32 px on each side.
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    TypedValue background = new TypedValue();
    // Resolves the theme's selectable background so each row shows the platform's touch feedback.
    requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
    for (int i = 0; i < texts.size(); i++) {
      final int index = i;
      TextView row = new TextView(requireContext());
      row.setPadding(padding, padding, padding, padding);
      row.setText(texts.get(i));
      row.setBackgroundResource(background.resourceId);
      row.setOnClickListener(v -> onSuggestionPicked(texts.get(index), index));
      binding.suggestionsLayout.addView(row);
    }
    return binding.getRoot();
  }

  private void onSuggestionPicked(String text, int index) {
    // The callback and the activity are both read before dismiss, while the fragment is still
    // attached.
    Callback callback = requireArguments().getParcelable(ARG_CALLBACK);
    FragmentActivity host = requireActivity();
    dismiss();
    if (callback != null) {
      callback.invoke(host, text, index);
    }
  }
}
