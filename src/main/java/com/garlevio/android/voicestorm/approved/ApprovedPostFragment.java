/*
 * Lists the approved scheduled shares for the network of the current session. In onCreate the
 * fragment reads the network id, obtains its view model and observes two LiveData streams: one for
 * posts and one for errors. In onCreateView it builds the recycler with a SharesAdapter in
 * APPROVED mode and shows a loading message until the first result arrives. Share taps start a
 * share activity for a result and refresh the list when it returns. View taps open the full post
 * with no result expected.
 */
package com.garlevio.android.voicestorm.approved;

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
import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.android.voicestorm.shares.SharesAdapter;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.List;

/**
 * Shows the list of Approved Posts.
 */
public class ApprovedPostFragment extends ProgressFragment
    implements SharesAdapter.Listener, BaseListAdapter.ListAdapterListener {
  /**
   * The activity uses this tag when it adds the fragment to its container.
   */
  public static final String TAG_FRAGMENT = ApprovedPostFragment.class.getName() + ".TAG";

  private ApprovedPostViewModel viewModel;
  /**
   * Read from the session once in onCreate, then passed to every load and refresh call.
   */
  private long networkId;
  private SharesAdapter adapter;
  private RecyclerView recyclerView;

  public static ApprovedPostFragment newInstance() {
    return new ApprovedPostFragment();
  }

  /**
   * Runs the full load for the same network again, not the lighter refreshPosts used after
   * sharing.
   */
  @Override
  public void onRefresh() {
    viewModel.loadPosts(networkId);
  }

  ///////////////////////////////////
  // Listeners
  ///////////////////////////////////

  @Override
  public void onItemsChanged() {
  }

  @Override
  public void onScheduledShareMenu(DsApiScheduledShares sharePost) {
  }

  @Override
  public void onEditScheduledShare(DsApiScheduledShares share) {
  }

  /**
   * The request code passed here must match the case in onActivityResult, or the list will not
   * refresh after a share.
   */
  @Override
  public void onShareRequested(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
    BundleBuilder builder = BundleBuilder.create();
    builder.putString("com.garlevio.android.voicestorm.PostId", postId);
    builder.putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType);
    Bundle args = builder.build();
    startActivityForResult(
        ActivityLauncher.createShareIntent(getContext(), args),
        11446);
  }

  /**
   * The extras carry the feed title from PostRepository and a native-video flag set to false. The
   * activity is launched without a result, so returning from it does not reload the list.
   */
  @Override public void onViewPostRequested(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
    BundleBuilder builder = BundleBuilder.create();
    builder.putString("com.garlevio.android.voicestorm.PostId", postId);
    builder.putString("com.garlevio.android.voicestorm.Title", PostRepository.getFeedTitle());
    builder.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false);
    builder.putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType);
    Bundle args = builder.build();
    ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, args);
  }
  
  /**
   * For code 11446, the share outcome is handled first, then the loading message appears again
   * while refreshPosts fetches the updated list. Any other code goes to the superclass.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 11446:
        SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());

        showMessage(getString(R.string.progress_bar_loading), true);
        viewModel.refreshPosts(networkId);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  ///////////////////////////////////
  // Lifecycles
  ///////////////////////////////////

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The id comes from the session at creation time, so a fragment kept across a session change
    // would keep the old network.
    networkId = SessionManager.getInstance(getActivity()).getSession().getNetworkId();

    // The view model is scoped to this fragment and survives configuration changes. init and both
    // observers are still set up on every onCreate.
    viewModel = ViewModelProviders.of(this).get(ApprovedPostViewModel.class);
    viewModel.init();
    // LiveData delivers values only once the owner is at least STARTED, which comes after
    // onCreateView. That is why the adapter created there already exists when onPostsLoaded runs.
    viewModel.getPosts(networkId).observe(this, posts -> onPostsLoaded(posts));
    viewModel.getError().observe(this, error -> onPostsLoadFailed(error));
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    setContentLayout(R.layout.approved_post_fragment);
    View root = getRootView();

    // findChildView can find the recycler only because setContentLayout has already inflated
    // approved_post_fragment.
    recyclerView = (RecyclerView) findChildView(R.id.approved_post_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    adapter = new SharesAdapter(getContext(), ShareScheduleType.APPROVED);
    adapter.setListener(this);
    adapter.setListAdapterListener(this);
    recyclerView.setAdapter(adapter);

    // This message stays until onPostsLoaded clears it or onPostsLoadFailed replaces it.
    // Pull-to-refresh is turned off, so the list reloads only through onRefresh or after a share.
    showMessage(getString(R.string.progress_bar_loading), true);
    swipeRefreshLayout.setEnabled(false);

    return root;
  }

  ///////////////////////////////////
  // Helpers
  ///////////////////////////////////

  private void onPostsLoaded(List posts) {
    showMessage(null, false);
    adapter.setPosts(posts);
    adapter.notifyDataSetChanged();
  }

  /**
   * The message text is cleared but true is passed, as in the loading call, unlike the success
   * path. handleApiErrors then shows the default load-error string if the error carries no text of
   * its own.
   */
  private void onPostsLoadFailed(DsApiError error) {
    showMessage(null, true);
    handleApiErrors(true, getString(R.string.submitted_post_post_load_error_default), null, error);
  }
}
