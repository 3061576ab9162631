/*
 * A bottom sheet that lists the community's categories without a parent. They are fetched with GET
 * categories on the task executor each time the view is created, then added on the main thread.
 * The Callback passed to newInstance travels as a Parcelable argument, so a recreated sheet still
 * has it. Tapping a row dismisses the sheet and invokes the callback with the activity and the
 * category's id as a string. The layout's submit button is relabelled Cancel and only dismisses.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.binding.SubmitCategoryBottomBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the audience field: the community's top categories (GET categories). Picking
 * one calls back with its id as the key of the categories screen to open.
 */
public class SubmitCategoryBottomFragment extends BottomSheetDialogFragment {
  public static final String TAG = SubmitCategoryBottomFragment.class.getName();
  private static final String ARG_CALLBACK = "callback";
  /**
   * Filled on the main thread once the response arrives, and read directly by GroupAdapter.
   */
  private final List<DsApiCategory> groups = new ArrayList<>();

  public static SubmitCategoryBottomFragment newInstance(Callback callback) {
    SubmitCategoryBottomFragment fragment = new SubmitCategoryBottomFragment();
    Bundle args = new Bundle();
    // The callback is stored as a Parcelable argument and read back at tap time rather than kept
    // in a field.
    args.putParcelable(ARG_CALLBACK, callback);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    SubmitCategoryBottomBinding binding = SubmitCategoryBottomBinding.inflate(inflater, container, false);
    binding.submitButton.setText(R.string.cancel);
    binding.submitButton.setOnClickListener(v -> dismiss());
    binding.categoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
    binding.categoryList.setAdapter(new GroupAdapter());
    // The network call runs off the main thread.
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiCategories> response = ApiCall.get("categories", DsApiCategories.class).execute();
      // The list change and the notification are moved to the main thread, where RecyclerView data
      // must change.
      MainThreadExecutor.getInstance().execute(() -> {
        // A null result or null category list leaves the sheet empty and shows no error.
        if (response.result != null && response.result.categories != null) {
          for (DsApiCategory c : response.result.categories) {
            // A parent id of zero marks a top-level category.
            if (c.parentCategoryId == 0) {
              groups.add(c);
            }
          }
          binding.categoryList.getAdapter().notifyDataSetChanged();
        }
      });
    });
    return binding.getRoot();
  }

  private void onGroupPicked(DsApiCategory group) {
    // The callback is read from the arguments when a row is tapped, so it also works after the
    // sheet is recreated.
    Callback callback = requireArguments().getParcelable(ARG_CALLBACK);
    // The sheet is dismissed before the callback runs, so whatever the callback opens does not sit
    // under it.
    dismiss();
    // The id is passed as a decimal string, so 42 becomes "42".
    callback.invoke(requireActivity(), String.valueOf(group.id));
  }

  /**
   * Inner class so that it reads the outer fragment's groups list and calls onGroupPicked.
   */
  private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      TextView row = new TextView(parent.getContext());
      // 16dp converted to pixels and rounded; a density of 2.625 gives 42 px.
      int pad = Math.round(16 * parent.getResources().getDisplayMetrics().density);
      row.setPadding(pad, pad, pad, pad);
      row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      DsApiCategory group = groups.get(position);
      ((TextView) holder.itemView).setText(group.name);
      // The listener is set again on every bind because rows are recycled for other categories.
      holder.itemView.setOnClickListener(v -> onGroupPicked(group));
    }

    @Override
    public int getItemCount() {
      return groups.size();
    }
  }
}
