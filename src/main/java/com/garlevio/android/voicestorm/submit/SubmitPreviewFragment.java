/*
 * Builds the post preview in code as a padded, scrolling column with the title in large text and
 * the description rendered from HTML. Both values are read from the activity's MediaItem once,
 * when the view is created. Later changes to MediaItem show only when the view is built again.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.model.MediaItem;

/** The manager's post as it will read (title and formatted description), then Post. */
public class SubmitPreviewFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String TAG = SubmitPreviewFragment.class.getName();

  public static SubmitPreviewFragment newInstance() {
    return new SubmitPreviewFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Scoped to the activity, so every fragment that asks the same way gets this same MediaItem
    // instance.
    MediaItem post = ViewModelProviders.of(requireActivity()).get(MediaItem.class);
    ScrollView root = new ScrollView(requireContext());
    LinearLayout column = new LinearLayout(requireContext());
    column.setOrientation(LinearLayout.VERTICAL);
    // Converts 16dp to pixels: on a density of 2.0 this gives 32 px.
    int pad = Math.round(16 * getResources().getDisplayMetrics().density);
    column.setPadding(pad, pad, pad, pad);
    TextView title = new TextView(requireContext());
    title.setTextAppearance(android.R.style.TextAppearance_Large);
    title.setText(post.title);
    TextView description = new TextView(requireContext());
    // A null description is shown as empty text instead of being passed to the HTML parser.
    // Compact mode separates block elements with single line breaks.
    description.setText(post.description == null ? null : Html.fromHtml(post.description, Html.FROM_HTML_MODE_COMPACT));
    column.addView(title);
    column.addView(description);
    root.addView(column);
    return root;
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    return new MenuState(LinkUtils.getSubmitMenuId(), true);
  }
}
