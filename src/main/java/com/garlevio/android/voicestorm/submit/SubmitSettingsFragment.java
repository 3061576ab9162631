/*
 * Lists every tag the server offers as a check box and keeps the picked tags in CategoryRepository
 * in step with the boxes. The view observes CategoryRepository, and observing there also starts
 * the postTags fetch the first time. Every box is rebuilt on each emitted value. Toggling a box
 * copies the current selection, changes the copy and stores it back. setSelectedTags then re-emits
 * the tag list, so this list and any other observers redraw.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.ArrayList;
import java.util.List;

/** The member's second step: the tags the post carries, then Post/Submit. */
public class SubmitSettingsFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String FRAGMENT_TAG = SubmitSettingsFragment.class.getName() + ".FRAGMENT_TAG";
  private LinearLayout tagList;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ScrollView root = new ScrollView(getContext());
    tagList = new LinearLayout(getContext());
    tagList.setOrientation(LinearLayout.VERTICAL);
    int pad = Math.round(16 * getResources().getDisplayMetrics().density);
    tagList.setPadding(pad, pad, pad, pad);
    root.addView(tagList);
    // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
    // showTags runs for each emitted value, including the re-emission caused by setSelectedTags.
    CategoryRepository.getInstance().observe(getViewLifecycleOwner().getLifecycle(), this::showTags);
    return root;
  }

  private void showTags(DsApiPostTags tags) {
    // Clears the old boxes first, since each re-emission would otherwise add a second full set.
    tagList.removeAllViews();
    List<DsApiPostTag> selected = CategoryRepository.getInstance().getSelectedTags();
    for (DsApiPostTag tag : tags.tags) {
      CheckBox box = new CheckBox(getContext());
      box.setText(tag.name);
      // selected is null until something has been picked; contains relies on the tag's equals.
      box.setChecked(selected != null && selected.contains(tag));
      box.setOnCheckedChangeListener((b, checked) -> {
        List<DsApiPostTag> now = CategoryRepository.getInstance().getSelectedTags();
        // Copies instead of changing the stored list in place, so setSelectedTags receives a new
        // list; a null selection becomes an empty list.
        now = now == null ? new ArrayList<>() : new ArrayList<>(now);
        if (checked) {
          now.add(tag);
        } else {
          now.remove(tag);
        }
        // This re-emits the tags, so showTags runs again and rebuilds all boxes from the new
        // selection.
        CategoryRepository.getInstance().setSelectedTags(now);
      });
      tagList.addView(box);
    }
  }

  @NonNull
  @Override
  protected SubmitPostActivity.BaseSubmitFragment.MenuState getSubmitMenuState() {
    return new SubmitPostActivity.BaseSubmitFragment.MenuState(LinkUtils.getSubmitMenuId(), true);
  }
}
