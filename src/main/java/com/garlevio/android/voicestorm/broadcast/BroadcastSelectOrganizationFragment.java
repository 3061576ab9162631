/*
 * Shows a list of broadcast audience choices for the current user or for a chosen reporting
 * manager, with each organizational option labelled by a recipient count fetched from the server.
 * The post parameters arrive in the fragment arguments, the counts are requested when the view is
 * created, and the list is built on the main thread once they arrive. A tap either stores an
 * organizational search type and hands the parameters to the compose helper to finish, or opens a
 * follow-up picker fragment with the same parameters for groups, divisions or a manager in the
 * hierarchy.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.binding.OrganizationBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import org.parceler.Parcels;

public class BroadcastSelectOrganizationFragment extends HelperFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = BroadcastSelectOrganizationFragment.class.getName();

    /**
     * Broadcast settings carried through the selection flow; a reportingManagerId above zero
     * switches the screen to that manager's organization, and searchType is written here before
     * finishing.
     */
    BroadcastComposeHelper.PostBroadcastParams postParams;
    /**
     * Counts from the last successful fetch; null until then, and populateOptions reads its fields
     * directly, so the list must not be built before a fetch succeeds.
     */
    DsApiUserOrgReportCounts reportCounts;
    OrganizationBinding binding;

    /**
     * Wraps the parameters with Parceler into the arguments bundle so they come back with the
     * fragment; onCreate unwraps them under the same key.
     */
    public static BroadcastSelectOrganizationFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postParams) {
        BroadcastSelectOrganizationFragment f = new BroadcastSelectOrganizationFragment();
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS, Parcels.wrap(postParams));
        f.setArguments(bundleBuilder.build());
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postParams = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS));
        // Falls back to a fresh parameter set when the argument unwraps to null, so later field
        // reads never hit a null object.
        if (postParams == null) {
            postParams = new BroadcastComposeHelper.PostBroadcastParams();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OrganizationBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_organization);
        // Counts are fetched on every view creation; the options list appears only once they are
        // available.
        fetchRecipientsCountForSelectionOptions();
        return binding.getRoot();
    }

    /**
     * Builds a new adapter on each call, replacing any earlier list. Each option is identified by
     * its string resource, which onItemClick matches against the row id. Requires reportCounts to
     * be set.
     */
    private void populateOptions() {
        OptionsAdapter adapter = new OptionsAdapter(getHelperActivity());
        // No manager chosen (id zero or negative): offer the user's own reports and organization,
        // then the extra pickers their permissions allow.
        if (postParams.reportingManagerId <= 0) {
            adapter.add(
                new OptionsAdapter.OptionItem(R.string.broadcast_select_direct_reports, reportCounts.directReports));
            adapter.add(
                new OptionsAdapter.OptionItem(R.string.broadcast_select_extended_reports, reportCounts.extendedReports));
            adapter.add(new OptionsAdapter.OptionItem(R.string.broadcast_select_organization, reportCounts.fullOrganization));
            binding.managerLabel.setVisibility(View.GONE);

            DsApiSession session = DsApiSession.getInstance();
            // Group or division targeting needs the broadcast edit permission, and the hierarchy
            // picker also needs the community settings permission. With enableDivisions on, the
            // divisions-and-groups entry replaces the plain groups entry, so only one of the two
            // appears.
            if (session.getPermissions().editBroadcast) {
                final boolean enableDivisions =
                    ConfigManager.getInstance().getCommunitySettings().enableDivisions;
                if (enableDivisions) {
                    adapter.addOption(R.string.broadcast_select_divisions_groups_members);
                } else {
                    adapter.addOption(R.string.broadcast_select_groups_members);
                }

                if (session.getPermissions().communitySettings) {
                    adapter.addOption(R.string.broadcast_select_organizational_hierarchy);
                }
            }
        } else {
            adapter.add(
                new OptionsAdapter.OptionItem(R.string.broadcast_select_manager_direct_reports, reportCounts.directReports));
            adapter.add(
                new OptionsAdapter.OptionItem(R.string.broadcast_select_manager_extended_reports, reportCounts.extendedReports));
            adapter.add(
                new OptionsAdapter.OptionItem(R.string.broadcast_select_manager_organization, reportCounts.fullOrganization));
            binding.managerLabel.setVisibility(View.VISIBLE);
            binding.managerLabel.setText(new SpannableBuilder()
                    .pushSpan(new StyleSpan(Typeface.BOLD))
                    .append(getString(R.string.broadcast_selected_organization_organizational_manager_prefix))
                    .append(" ")
                    .popSpan()
                    .append(PostRepository.getUser(String.valueOf(postParams.reportingManagerId)).name)
                    .build()
            );
        }
        binding.optionsList.setAdapter(adapter);
        binding.optionsList.setOnItemClickListener(this);
    }

    @CallbackKeep
    private void fetchRecipientsCountForSelectionOptions() {
        // With counts from an earlier fetch, the list is shown right away from them and rebuilt
        // when the fresh request succeeds.
        if (reportCounts != null) {
            populateOptions();
        }
        VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<DsApiUserOrgReportCounts>() {
            @Override
            public DsApiResponse<DsApiUserOrgReportCounts> performRequest() {
                // Counts are for the chosen manager, or for the signed-in user when no manager id
                // above zero is set; e.g. reportingManagerId 0 queries the session user's id.
                long managerId = postParams.reportingManagerId;
                if (managerId <= 0) {
                    DsApiSession session = DsApiSession.getInstance();
                    managerId = session.getUserId();
                }
                return OrgReportsApi.getUserOrgReportCounts(managerId);
            }

            @Override
            protected void onFailure() {
                // The error handler and the list rebuild both touch views, so they are posted to
                // the main thread.
                MainThreadExecutor.getInstance().execute(() -> showFetchError());
            }

            @Override
            protected void onSuccess() {
                reportCounts = getResponse().result;
                MainThreadExecutor.getInstance().execute(() -> updateOptions());
            }

            private void showFetchError() {
                // Passes a callback naming the fetch method so the error handling can retry the
                // whole count request.
                handleApiErrors(true, null, createCallback("fetchRecipientsCountForSelectionOptions"), getResponse().error);
            }

            private void updateOptions() {
                populateOptions();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentManager fragmentManager = null;
        // Row ids are string resource ids cast to int; the direct, extended and full-organization
        // choices, in both their own and manager variants, map to the same search type and end the
        // selection.
        switch ((int) id) {
            case R.string.broadcast_select_extended_reports:
            case R.string.broadcast_select_manager_extended_reports:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports);
                break;
            case R.string.broadcast_select_direct_reports:
            case R.string.broadcast_select_manager_direct_reports:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.DirectReports);
                break;
            case R.string.broadcast_select_manager_organization:
            case R.string.broadcast_select_organization:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization);
                break;
            case R.string.broadcast_select_organizational_hierarchy:
                // Opens the manager picker with the current parameters, sliding it in and adding a
                // back-stack entry so Back returns to this list.
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                    .replace(R.id.container, BroadcastSelectReportingManagerFragment.newInstance(postParams))
                    .addToBackStack(BroadcastSelectReportingManagerFragment.FRAGMENT_TAG)
                    .commit();
                break;
            case R.string.broadcast_select_groups_members:
                // searchType is cleared before opening the groups picker, so the parameters it
                // receives hold no organizational search type; the divisions branch below does the
                // same.
                postParams.searchType = null;
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                    .replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(postParams))
                    .addToBackStack(BroadcastSelectRecipientFragment.TAG)
                    .commit();
                break;
            case R.string.broadcast_select_divisions_groups_members:
                postParams.searchType = null;
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                    .replace(R.id.container, BroadcastSelectDivisionFragment.newInstance(postParams))
                    .addToBackStack(BroadcastSelectDivisionFragment.FRAGMENT_TAG)
                    .commit();
                break;
        }
    }

    private void selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum type) {
        // Stores the enum constant's name, e.g. "DirectReports", then ends selection with the flag
        // false.
        postParams.searchType = type.name();
        BroadcastComposeHelper.finishSelection(getHelperActivity(), false, postParams);
    }
}
