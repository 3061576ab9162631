/*
 * Shows every picked image URI from SelectedMediaRepository in a scrolling column, each at full
 * width and loaded with Glide. The column observes the repository with the view's lifecycle and is
 * rebuilt on each change. A long press removes that URI from a copy of the list and stores the
 * copy. Storing it triggers the observer, which redraws the column without that image.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.submit.cache.SelectedMediaRepository;

import java.util.ArrayList;
import java.util.List;

/** Every image attached to the manager's post; a long press takes one off. */
public class ViewAllImagesFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String TAG = ViewAllImagesFragment.class.getName();
  private LinearLayout list;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ScrollView root = new ScrollView(requireContext());
    list = new LinearLayout(requireContext());
    list.setOrientation(LinearLayout.VERTICAL);
    root.addView(list);
    // Tied to the view's lifecycle, so showImages stops being called once the view is destroyed.
    SelectedMediaRepository.getInstance().observe(getViewLifecycleOwner().getLifecycle(), this::showImages);
    return root;
  }

  private void showImages(List<Uri> uris) {
    list.removeAllViews();
    // Converts 8dp to pixels, used as the gap around each image.
    int pad = Math.round(8 * getResources().getDisplayMetrics().density);
    for (Uri uri : uris) {
      ImageView image = new ImageView(requireContext());
      image.setAdjustViewBounds(true);
      image.setPadding(pad, pad, pad, pad);
      image.setOnLongClickListener(v -> {
        List<Uri> rest = new ArrayList<>(SelectedMediaRepository.getInstance().getMedia());
        // remove(Object) drops only the first equal URI, so a URI picked twice loses one copy per
        // long press.
        rest.remove(uri);
        SelectedMediaRepository.getInstance().setMedia(rest);
        // Returning true consumes the long press, so no click follows it.
        return true;
      });
      // The image takes full width and wraps its height; with adjustViewBounds, the height follows
      // the image's aspect ratio.
      list.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      Glide.with(this).load(uri).into(image);
    }
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    return new MenuState(0, false);
  }
}
