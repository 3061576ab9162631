/*
 * A submit step that builds a scrolling column of check boxes in code. It parses a group id from
 * the ARG_KEY string, fetches all categories off the main thread, and on the main thread adds a
 * row for that category and for each category whose parent it is. Each box starts checked when
 * CategoryRepository's current categories contain its category, and each toggle writes straight
 * back to the repository. The toolbar shows no submit item.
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

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

/**
 * The audience categories under the group named by ARG_KEY (the group and its children), each
 * with a check box that adds it to or takes it off the post's audience.
 */
public class SubmitManagerCategoriesFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String TAG = SubmitManagerCategoriesFragment.class.getName();
  public static final String ARG_KEY = "com.garlevio.android.voicestorm.CategoryKey";
  /**
   * The column that rows are added to; it is created in onCreateView.
   */
  private LinearLayout list;

  public static SubmitManagerCategoriesFragment newInstance() {
    return new SubmitManagerCategoriesFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ScrollView root = new ScrollView(requireContext());
    list = new LinearLayout(requireContext());
    list.setOrientation(LinearLayout.VERTICAL);
    int pad = Math.round(16 * getResources().getDisplayMetrics().density);
    list.setPadding(pad, pad, pad, pad);
    root.addView(list);
    // ARG_KEY must hold a decimal number; a missing or non-numeric value makes Long.parseLong
    // throw NumberFormatException.
    long key = Long.parseLong(requireArguments().getString(ARG_KEY));
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiCategories> response = ApiCall.get("categories", DsApiCategories.class).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        // When the fragment's view is gone before the response arrives, no rows are added.
        if (response.result != null && response.result.categories != null && getView() != null) {
          for (DsApiCategory c : response.result.categories) {
            // Only direct children are listed. With key 7, category 7 and every category whose
            // parent is 7 appear, but their own children do not.
            if (c.id == key || c.parentCategoryId == key) {
              addRow(c);
            }
          }
        }
      });
    });
    return root;
  }

  private void addRow(DsApiCategory category) {
    CheckBox box = new CheckBox(requireContext());
    box.setText(category.name);
    // The starting state is read from the repository's current categories.
    box.setChecked(CategoryRepository.getInstance().getCategories().contains(category));
    // The listener is attached after setChecked, so setting the starting state does not write back
    // to the repository.
    box.setOnCheckedChangeListener((b, checked) -> {
      if (checked) {
        CategoryRepository.getInstance().setSelectedCategory(category);
      } else {
        CategoryRepository.getInstance().removeSelectedCategory(category);
      }
    });
    list.addView(box);
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    // Item id 0 matches no menu item, so no submit item is shown on this step.
    return new MenuState(0, false);
  }
}
