/*
 * Lets the user choose which divisions a broadcast targets before moving on to recipient
 * selection. onCreateView rebuilds the params from the arguments and starts a fetch through
 * BroadcastComposeTaskFragment. The reply, delivered to onManagedDivisionsForBroadcasting, fills
 * the DivisionsView with only the divisions the user may broadcast to. Each selection change
 * refreshes a summary line and shows the Next menu item only while something is selected. Next
 * writes the chosen division ids into the params and replaces this fragment with
 * BroadcastSelectRecipientFragment on the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.binding.SelectDivisionBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectDivisionFragment extends HelperFragment implements DivisionsView.OnSelectionChangedListener {

  public static final String FRAGMENT_TAG = BroadcastSelectDivisionFragment.class.getName() + "TAG";
  SelectDivisionBinding binding;
  BroadcastComposeHelper.PostBroadcastParams params;
  /**
   * Created lazily on the first selection change and passed to
   * BroadcastComposeHelper.appendDivisionNames on every change.
   */
  SpannableBuilder selectionSummary;
  /**
   * Added hidden in onCreateOptionsMenu; onSelectionChanged shows it only while a selection
   * exists.
   */
  MenuItem nextMenuItem;

  public static BroadcastSelectDivisionFragment newInstance(@Nullable BroadcastComposeHelper.PostBroadcastParams params) {
    BroadcastSelectDivisionFragment fragment = new BroadcastSelectDivisionFragment();
    final BundleBuilder builder = BundleBuilder.create();
    builder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS,
        params != null ? Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, params) : null);
    fragment.setArguments(builder.build());
    return fragment;
  }

  @CallbackKeep
  private void fetchManagedDivisionsForBroadcasting() {
    // Also passed by name as the retry action when the fetch fails.
    BroadcastComposeTaskFragment.getInstance(getFragmentManager()).fetchManagedDivisions(createCallback("onManagedDivisionsForBroadcasting"));
  }

  public void navigateToRecipients(@Nullable List<DsApiDivision> divisions) {
    // Ids are cleared first so the params hold only the given selection; null leaves the list
    // empty.
    params.divisionIds.clear();
    if (divisions != null) {
      for (DsApiDivision division : divisions)
        params.divisionIds.add(division.divisionId);
    }

    // Adding to the back stack lets Back return to this fragment, which rebuilds its view and
    // params and fetches again.
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
        .replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(params))
        .addToBackStack(BroadcastSelectRecipientFragment.TAG)
        .commit();
  }

  @CallbackKeep
  public void onManagedDivisionsForBroadcasting(DsApiResponse<DsApiUserPermissionsInfo> permissionsInfo, DsApiResponse<DsApiDivisions> allDivisions) {
    if (ApiResponses.isSuccess(permissionsInfo) && ApiResponses.isSuccess(allDivisions)) {
      // If the user may broadcast to no division, or none exist, a toast is shown and the flow
      // moves straight on to recipients with no divisions.
      if (Utilities.isListEmpty(permissionsInfo.result.editBroadcast)
          || Utilities.isListEmpty(allDivisions.result.divisions)) {
        ViewUtils.showToast(getContext(), getString(R.string.divisions_error_none));
        navigateToRecipients(null);
      } else {
        // Only offer divisions the user may broadcast to
        List<DsApiDivision> adminDivisions = new ArrayList<>();
        // For example, with editBroadcast holding ids 2 and 5 and divisions 1, 2, 3 and 5
        // returned, only 2 and 5 are kept and then sorted.
        for (DsApiDivision division : allDivisions.result.divisions)
          if (permissionsInfo.result.editBroadcast.contains(division.divisionId))
            adminDivisions.add(division);
        PostRepository.sortDivisions(adminDivisions);
        binding.divisionsView.setDivisions(adminDivisions);
      }
    } else
      handleApiErrors(true, null, createCallback("fetchManagedDivisionsForBroadcasting"), permissionsInfo.error, allDivisions.error);
  }

  public void onNextClicked(View view) {
    // The selection is committed before it is read; the Next menu item does the same.
    binding.divisionsView.commitSelection();
    navigateToRecipients(binding.divisionsView.getOrderedSelectedDivisions());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The string resource id doubles as the menu item id, and onOptionsItemSelected matches on it.
    nextMenuItem = menu.add(0, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
    nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    nextMenuItem.setVisible(false);
    getHelperActivity().refreshToolbar();
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = SelectDivisionBinding.inflate(inflater, container, false);
    getActivity().setTitle(R.string.title_fragment_broadcast_select_division);

    binding.divisionsView.setOnSelectionChangedListener(this);
    binding.setFragment(this);

    setHasOptionsMenu(true);

    this.params = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS));
    // Runs on every view creation, so the params object is replaced from the arguments each time.
    if (this.params == null)
      this.params = new BroadcastComposeHelper.PostBroadcastParams();
    else
      this.params = BroadcastComposeHelper.PostBroadcastParams.copyOf(this.params);

    fetchManagedDivisionsForBroadcasting();
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.string.broadcast_compose_next) {
      binding.divisionsView.commitSelection();
      navigateToRecipients(binding.divisionsView.getOrderedSelectedDivisions());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSelectionChanged(boolean hasSelection, String customMessage) {
    if (selectionSummary == null)
      selectionSummary = new SpannableBuilder();
    // The summary is rebuilt from the ordered selection on every change.
    BroadcastComposeHelper.appendDivisionNames(getContext(), selectionSummary, binding.divisionsView.getOrderedSelectedDivisions());
    binding.summaryView.setText(selectionSummary.build());
    // Relies on onCreateOptionsMenu having run before the first selection change, since
    // nextMenuItem is assigned there.
    nextMenuItem.setVisible(hasSelection);
  }
}
