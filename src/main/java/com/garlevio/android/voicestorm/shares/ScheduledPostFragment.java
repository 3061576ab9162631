/*
 * Shows the signed-in user's scheduled shares as a list and lets the user share a group now, pick
 * a new time, or delete it. Data flows from ScheduledPostViewModel through LiveData observers into
 * SharesAdapter, and row clicks come back through the SharesAdapter.Listener methods. Editing
 * opens ScheduledOptionsDialogFragment with the share ids in its arguments. A positive answer
 * arrives in onDialogButtonPressed, which asks the view model to reschedule and sets
 * pointsPending. The next list update then shows the saved snackbar, and a points-earned snackbar
 * follows once that one is dismissed.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.List;

public class ScheduledPostFragment extends ProgressFragment implements SharesAdapter.Listener, GenericDialogFragment.DialogCallback {
    /**
     * SharesViewActivity uses this as the fragment tag, and it prefixes the argument keys below.
     */
    public static final String TAG = ScheduledPostFragment.class.getName() + ".TAG";

    /**
     * showScheduledOptions stores request code 2929 under this key, and onDialogButtonPressed
     * checks it to pick out this dialog's answers.
     */
    private static final String BUNDLE_REQUEST_CODE = TAG + ".BUNDLE_REQUEST_CODE";
    private static final String NO_CONFIRMATION = TAG + "NO_CONFIRMATION";
    private static final String ORIGINAL_SCHEDULED_DATE = TAG + ".ORIGINAL_SCHEDULED_DATE";

    /**
     * Scoped to this fragment through ViewModelProviders, so it and its loaded list outlive view
     * recreation.
     */
    private ScheduledPostViewModel viewModel;
    private boolean pointsPending;
    /**
     * Built once in onActivityCreated and reused for each confirmed reschedule.
     */
    private Snackbar snackbar;
    private RecyclerView recyclerView;
    private SharesAdapter adapter;

    /**
     * Called on every list update from the view model, and directly from onCreateView when a list
     * is already cached. It hides the progress message, hands the groups and their titles to the
     * adapter and redraws all rows.
     */
    private void showScheduledShares(List<DsApiScheduledShares> scheduledApiShares) {
        showMessage(null, false);
        adapter.setScheduledShares(scheduledApiShares);
        adapter.setTitles(viewModel.getTitles(scheduledApiShares));
        adapter.notifyDataSetChanged();
        // pointsPending is set only when a reschedule is confirmed in the dialog. It is cleared
        // once the snackbar is shown, so later list updates do not show it again.
        if (pointsPending) {
            pointsPending = false;
            // Computed now and captured by the callback, so the message uses the rescheduled
            // shares as of this update.
            final int pointsEarned = viewModel.getPointsEarned(viewModel.getRescheduledShares());
            snackbar.addCallback(new Snackbar.Callback() {

                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // The snackbar is reused, so the callback removes itself. Otherwise each later
                    // dismissal would also run callbacks left by earlier reschedules and show the
                    // points message several times.
                    transientBottomBar.removeCallback(this);
                    // The dismissal can arrive after the fragment is detached, when getString
                    // would throw and getView may be null.
                    if (isAdded()) {
                        Snackbar.make(getView(), getString(R.string.scheduled_post_points_earned_format, pointsEarned), Snackbar.LENGTH_LONG).show();
                    }
                }
            });
            snackbar.show();
        }
    }

    /**
     * Runs when a bottom-sheet item is picked. The string passed to createCallback in
     * onScheduledShareMenu names this method, so both must change together. itemId is one of the
     * ids 0, 1 or 2 added there, and shareScheduleId is the payload: the id of the group's first
     * share as a decimal string.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int itemId, String shareScheduleId) {
        final String postId = viewModel.findShare(Long.valueOf(shareScheduleId)).postId;
        viewModel.setPostId(postId);
        switch (itemId) {
            // Share now: shows progress and reschedules only this one share to the time of a fresh
            // calendar. pointsPending is not set, so no snackbar follows.
            case 0:
                showMessage(null, true);
                viewModel.rescheduleShares(new long[]{Long.valueOf(shareScheduleId)}, DateFormatter.newCalendar().getTime());
                break;
            case 1:
                // Edit: opens the options dialog for every share in the chosen share's schedule,
                // starting from that share's next share date.
                showScheduledOptions(viewModel.getShareIdsForSchedule(Long.valueOf(shareScheduleId)), viewModel.findShare(Long.valueOf(shareScheduleId)).nextShareDate.getTime());
                break;
            case 2:
                // Deletes the schedule. Any other item id does nothing beyond setting the post id.
                viewModel.deleteSchedule(Long.valueOf(shareScheduleId));
                break;
        }
    }

    /**
     * Clears pointsPending so a failed reschedule does not show the snackbar on a later successful
     * load.
     */
    private void showLoadError(DsApiError ex) {
        handleApiErrors(true, getString(R.string.shares_load_error_default), null, ex);
        showMessage(null, false);
        pointsPending = false;
    }

    public static ScheduledPostFragment newInstance() {
        return new ScheduledPostFragment();
    }

    /**
     * The dialog must hand these arguments back to onDialogButtonPressed, which reads the request
     * code and SHARE_IDS from them. Both date keys receive the same original time.
     */
    private void showScheduledOptions(long[] shareIds, long originalTime) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putLong(ScheduledOptionsDialogFragment.scheduledDateKey, originalTime);
        builder.putLong(ORIGINAL_SCHEDULED_DATE, originalTime);
        builder.putLongArray("SHARE_IDS", shareIds);
        builder.putBoolean(NO_CONFIRMATION, true);
        final Bundle args = builder.build();
        ScheduledOptionsDialogFragment dialogFragment = new ScheduledOptionsDialogFragment();
        args.putInt(BUNDLE_REQUEST_CODE, 2929);
        dialogFragment.setArguments(args);
        dialogFragment.setDialogCallback(this, this);
        FragmentManager fragmentManager = getFragmentManager();
        dialogFragment.show(fragmentManager, ScheduledOptionsDialogFragment.fragmentTag);
    }

    @Override
    public void onShareRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        final Bundle args = builder.build();
        // onActivityResult matches request code 11446 to refresh the list after the share flow.
        startActivityForResult(ActivityLauncher.createShareIntent(getContext(), args), 11446);
    }

    @Override
    public void onViewPostRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putString("com.garlevio.android.voicestorm.Title", PostRepository.getFeedTitle());
        builder.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle args = builder.build();
        ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, args);
    }

    @Override
    public void onEditScheduledShare(DsApiScheduledShares scheduledShare) {
        // The first share's next date seeds the dialog, so the group must hold at least one share.
        showScheduledOptions(viewModel.getShareIds(scheduledShare), scheduledShare.shares.get(0).nextShareDate.getTime());
    }

    @Override
    public void onScheduledShareMenu(DsApiScheduledShares scheduledShare) {
        final BottomSheetFragment.BottomSheetBuilder builder = BottomSheetFragment.builder();
        builder.addItem(R.string.schedule_share_now, 0);
        builder.addItem(R.string.shares_scheduled_edit, 1);
        builder.addItem(R.string.shares_scheduled_delete, 2);
        builder.setCallback(createCallback("onBottomSheetBuild"));
        // Only the first share's id travels as the payload, and onBottomSheetBuild looks up the
        // rest from it.
        builder.setPayload(String.valueOf(scheduledShare.shares.get(0).id));
        builder.show(getFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the view, so it is built here rather than in onCreate.
        snackbar = Snackbar.make(getView(), getString(R.string.share_scheduled), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11446:
                // Lets the share screen report its result, then shows loading until the reloaded
                // list reaches showScheduledShares.
                SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
                showMessage(getString(R.string.progress_bar_loading), true);
                viewModel.reload();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScheduledPostViewModel.class);
        long userId = SessionManager.getInstance(getActivity()).getSession().getUserId();
        // Loads only when the view model holds no data for the current user. Recreation reuses the
        // list, while a change of user forces a fetch.
        if (!viewModel.isLoadedForUser(userId)) {
            viewModel.load();
        }
        // The fragment is the owner here. LiveData delivers only once the fragment is started,
        // which is after onCreateView has built the adapter.
        viewModel.getScheduledShares().observe(this, this::showScheduledShares);
        viewModel.getError().observe(this, this::showLoadError);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.scheduled_post_fragment);
        View rootView = getRootView();
        recyclerView = (RecyclerView) findChildView(R.id.scheduled_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SharesAdapter(getContext(), ShareScheduleType.SCHEDULED);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Starts in the loading state until data is available. Pull-to-refresh is
        // disabled for this list.
        showMessage(getString(R.string.progress_bar_loading), true);
        swipeRefreshLayout.setEnabled(false);
        // If the view model already holds a list, for example after the view was recreated, it is
        // shown at once instead of leaving the loading message up.
        final List<DsApiScheduledShares> currentShares = viewModel.getScheduledShares().getValue();
        if (currentShares != null) {
            showScheduledShares(currentShares);
        }

        return rootView;
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        // Example: confirming a dialog opened for share ids {5, 6} reschedules both to the chosen
        // date and sets pointsPending, so the next list update shows the snackbar. Any other
        // button or request code does nothing.
        if (args.getInt(BUNDLE_REQUEST_CODE) == 2929) {
            if (args.getInt(GenericDialogFragment.KEY_WHICH_BUTTON) == DialogInterface.BUTTON_POSITIVE) {
                final Date date = ScheduledOptionsDialogFragment.getScheduledDate(args);
                final long[] shareIds = args.getLongArray("SHARE_IDS");
                viewModel.rescheduleShares(shareIds, date);
                pointsPending = true;
            }
        }
    }
}
