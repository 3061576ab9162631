/*
 * Lists the posts the signed-in user has already shared, each row holding that post's shared
 * comments, and lets the user share again or open the post. SharedPostViewModel loads the data.
 * Its shared-posts LiveData feeds SharesAdapter in SHARED mode, and its error LiveData reports
 * load failures. The list is reloaded after the share activity returns.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.List;

public class SharedPostFragment extends ProgressFragment implements BaseListAdapter.ListAdapterListener, SharesAdapter.Listener {
    public static final String TAG = SharedPostFragment.class.getName() + ".TAG";

    /**
     * Scoped to this fragment, so a loaded list survives view recreation.
     */
    private SharedPostViewModel viewModel;
    private RecyclerView recyclerView;
    private SharesAdapter adapter;
    private long userId;

    /**
     * Called for each emission of shared posts. setComments also records whether the list is
     * empty, so an empty result shows the adapter's message row instead of items.
     */
    private void showSharedPosts(List<DsApiPostComments> sharedApiPosts) {
        adapter.setComments(sharedApiPosts);
        adapter.setTitles(viewModel.getTitles(sharedApiPosts));
        adapter.notifyDataSetChanged();
        showMessage(null, false);
    }

    /**
     * Reports the failure through the base fragment's error handling with a default message and
     * removes the loading indicator.
     */
    private void showLoadError(DsApiError ex) {
        handleApiErrors(true, getString(R.string.shares_load_error_default), null, ex);
        showMessage(null, false);
    }

    public static SharedPostFragment newInstance() {
        return new SharedPostFragment();
    }

    @Override
    public void onRefresh() {
        // Asks the view model to fetch again; the results come back through the same observer.
        viewModel.refresh();
    }

    @Override
    public void onShareRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder b = BundleBuilder.create();
        b.putString("com.garlevio.android.voicestorm.PostId", postId);
        b.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        final Bundle args = b.build();
        // 11446 is the request code onActivityResult waits for.
        startActivityForResult(ActivityLauncher.createShareIntent(getContext(), args), 11446);
    }

    @Override
    public void onViewPostRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder b = BundleBuilder.create();
        b.putString("com.garlevio.android.voicestorm.PostId", postId);
        b.putString("com.garlevio.android.voicestorm.Title", PostRepository.getFeedTitle());
        b.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        b.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle bundle = b.build();
        ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, bundle);
    }

    /**
     * The SHARED adapter wires no edit or menu buttons, so these scheduled-only callbacks have
     * nothing to do here.
     */
    @Override
    public void onEditScheduledShare(DsApiScheduledShares scheduledShares) {

    }

    @Override
    public void onScheduledShareMenu(DsApiScheduledShares scheduledShare) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11446:
                SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
                // Shows loading until the reloaded list arrives in showSharedPosts, which hides
                // it.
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
        userId = SessionManager.getInstance(getActivity()).getSession().getUserId();
        viewModel = ViewModelProviders.of(this).get(SharedPostViewModel.class);
        // Fetches only when the view model has no data for this user. This covers both first
        // creation and a change of signed-in user.
        if (!viewModel.isLoadedForUser(userId)) {
            viewModel.load();
        }
        // The shared posts observer is registered in onCreateView, against the view lifecycle,
        // because it needs the adapter created there.
        viewModel.getError().observe(this, this::showLoadError);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.shared_post_fragment);
        View rootView = getRootView();
        recyclerView = (RecyclerView) findChildView(R.id.shared_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SharesAdapter(getContext(), ShareScheduleType.SHARED);
        adapter.setListAdapterListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        showMessage(getString(R.string.progress_bar_loading), true);
        swipeRefreshLayout.setEnabled(false);
        // Bound to the view lifecycle. The observer is removed along with the view, and a new one
        // receives the latest list once the next view starts, filling the new adapter.
        viewModel.getSharedPosts().observe(getViewLifecycleOwner(), this::showSharedPosts);
        return rootView;
    }


    /**
     * No extra handling here; the adapter already draws its own empty-state row.
     */
    @Override
    public void onListEmpty() {
    }
}
