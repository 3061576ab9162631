/*
 * Shows the targets a post can also go to as check boxes and records the picked ones on the
 * activity's MediaItem. On view creation it fetches submitTargets on the app's task executor, then
 * switches back to the main thread. If the fragment is still attached and has a view, it parses
 * the targets array and adds one box per target. Each box starts ticked when its target is already
 * in targetChanges, and toggling it stores a new set through setTargets.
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
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The places a manager's post also goes to (GET submitTargets), picked with check boxes. */
public class SubmitTargetsFragment extends SubmitPostActivity.BaseSubmitFragment {
  public static final String TAG = SubmitTargetsFragment.class.getName();
  private LinearLayout list;

  public static SubmitTargetsFragment newInstance(String backTag) {
    SubmitTargetsFragment fragment = new SubmitTargetsFragment();
    Bundle args = new Bundle();
    // The back tag is kept in the fragment arguments under this key.
    args.putString("BACK_FRAGMENT_TAG", backTag);
    fragment.setArguments(args);
    return fragment;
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
    // The request runs off the main thread; the result is applied through MainThreadExecutor
    // because views may only be touched on the main thread.
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<JsonObject> response = ApiCall.get("submitTargets", JsonObject.class).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        // A failed call leaves result null and the list empty. The isAdded and getView checks skip
        // an answer that arrives after the fragment or its view is gone, when requireContext would
        // throw.
        if (response.result != null && isAdded() && getView() != null) {
          // Reads only the targets member of the JSON object and maps it to an array with the
          // API's shared Gson.
          showTargets(ApiResponses.getGson().fromJson(response.result.get("targets"), DsApiTargetInfoOverview[].class));
        }
      });
    });
    return root;
  }

  private void showTargets(DsApiTargetInfoOverview[] targets) {
    MediaItem viewModel = ViewModelProviders.of(requireActivity()).get(MediaItem.class);
    for (DsApiTargetInfoOverview target : Arrays.asList(targets)) {
      CheckBox box = new CheckBox(requireContext());
      box.setText(target.name);
      // Ticked when the target is already picked; contains uses the target's equals and hashCode,
      // since the value is a LinkedHashSet.
      box.setChecked(viewModel.targetChanges().getValue().contains(target));
      box.setOnCheckedChangeListener((b, checked) -> {
        // Copies the current set, keeping picking order, so the current LiveData value is not
        // changed in place.
        Set<DsApiTargetInfoOverview> now = new LinkedHashSet<>(viewModel.targetChanges().getValue());
        if (checked) {
          now.add(target);
        } else {
          now.remove(target);
        }
        viewModel.setTargets(now);
      });
      list.addView(box);
    }
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    return new MenuState(0, false);
  }
}
