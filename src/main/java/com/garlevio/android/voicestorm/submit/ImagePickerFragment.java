/*
 * As soon as it is created, this fragment opens the system content picker for images with multiple
 * selection, and shows only an empty FrameLayout while it waits. When the result arrives, it
 * appends the picked URIs to those already in SelectedMediaRepository, trims the combined list to
 * MAX_IMAGES and stores it back. It then pops the back stack whether anything was picked or not.
 * Its toolbar shows no submit item.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.submit.cache.SelectedMediaRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several gallery images for the manager's post through the device's picker; they are added
 * to the selected images (at most 16 in all) and the screen goes back to the composer.
 */
public class ImagePickerFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String TAG = ImagePickerFragment.class.getName();
  /**
   * Argument key under which newInstance stores the given tag.
   */
  private static final String ARG_BACK_TAG = "BACK_FRAGMENT_TAG";
  /**
   * Request code that lets onActivityResult recognise the picker's answer.
   */
  private static final int REQUEST_IMAGES = 7201;
  /**
   * The cap applies to the whole selection, including images picked earlier.
   */
  private static final int MAX_IMAGES = 16;

  public static ImagePickerFragment newInstance(String backTag) {
    ImagePickerFragment fragment = new ImagePickerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_BACK_TAG, backTag);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The picker opens only on first creation. A fragment restored after recreation waits for the
    // picker that is already open instead of opening a second one.
    if (savedInstanceState == null) {
      startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
          .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_IMAGES);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return new FrameLayout(requireContext());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Results for other requests go to default handling and do not pop the back stack.
    if (requestCode != REQUEST_IMAGES) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    if (resultCode == Activity.RESULT_OK && data != null) {
      // A copy of the current selection, so earlier picks keep their places ahead of the new ones.
      List<Uri> picked = new ArrayList<>(SelectedMediaRepository.getInstance().getMedia());
      // A multiple selection arrives as ClipData, while a single pick may arrive only as the
      // intent's data URI.
      if (data.getClipData() != null) {
        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
          picked.add(data.getClipData().getItemAt(i).getUri());
        }
      } else if (data.getData() != null) {
        picked.add(data.getData());
      }
      // Keeps the first sixteen entries. For example, 12 existing images plus 6 new picks give 18,
      // and the last two new picks are dropped.
      SelectedMediaRepository.getInstance().setMedia(picked.subList(0, Math.min(MAX_IMAGES, picked.size())));
    }
    // Back to the screen that opened the picker.
    getParentFragmentManager().popBackStack();
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    // Item id 0 matches no menu item, so the toolbar hides every submit item.
    return new MenuState(0, false);
  }
}
