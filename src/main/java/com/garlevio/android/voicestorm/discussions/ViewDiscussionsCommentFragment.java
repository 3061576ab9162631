/*
 * Shows a post's discussion comments through a DiscussionCommentsViewController, with a comment
 * bar below when the post allows commenting. The arguments carry the post id and, when both
 * notification ids are present, a comment to highlight. onCreateView sets up the controller,
 * starts the first fetch, places the CommentBarFragment and registers as a comments observer;
 * onDestroyView undoes the registration. Paging runs through onLoadMore, gated by fetchPaused from
 * the loading callbacks, and becoming visible may focus the comment bar and show the keyboard.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class ViewDiscussionsCommentFragment extends ProgressFragment implements
	PostRepository.DiscussionObserver,
	BaseListAdapter.ListAdapterListener {

	private static final String TAG = ViewDiscussionsCommentFragment.class.getName() + ".FRAGMENT_TAG";
	String postId;
	public DsApiDiscussionComment highlightComment;
	/**
	 * True between onLoadingStarted and onLoadingFinished, so onLoadMore does not start another
	 * fetch while one is running.
	 */
	private boolean fetchPaused;
	/**
	 * Set true in onCreate, and onFragmentShown only ORs more into it, so it stays true from then
	 * on.
	 */
	boolean needsKeyboard;

	DiscussionCommentsViewController commentsController;
	RelativeLayout parentLayout;
	CommentBarFragment commentBar;

	private View commentBarContainer;

	private void onParentClicked(View view) {
		if (null != commentBar) {
			// A tap on the parent layout puts the comment bar into input state 0; without a bar it
			// does nothing.
			commentBar.setInputState(0);
		}
	}

	private void focusCommentBar() {
		// Focuses the bar's input first, then asks the activity to show the keyboard if the
		// fragment is still attached to one.
		commentBar.requestInputFocus();
		if (null != getHelperActivity()) {
			getHelperActivity().showKeyboard(null);
		}
	}

	public static ViewDiscussionsCommentFragment newInstance(Bundle args) {
		ViewDiscussionsCommentFragment f = new ViewDiscussionsCommentFragment();
		f.setArguments(args);
		return f;
	}

	private void setCommentBarVisible(int visible) {
		// The bar container's visibility is set even when the controller does not exist yet. The
		// controller's bottom margin then makes room for the bar: the bar height dimension plus
		// the container's top and bottom padding when visible, 0 otherwise.
		commentBarContainer.setVisibility(visible);
		if (commentsController == null) {
			return;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentsController.getLayoutParams();

		if (lp == null) {
			// A controller that has no layout params yet gets full width and wrap-content height.
			lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
		}

		if (visible != View.VISIBLE) {
			lp.bottomMargin = 0;
		} else {
			int m = getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment) + commentBarContainer.getPaddingTop() + commentBarContainer.getPaddingBottom();
			lp.bottomMargin = m;
		}
		commentsController.setLayoutParams(lp);
	}

	@Override
	protected void onFragmentHidden() {
		super.onFragmentHidden();
		getHelperActivity().hideKeyboard(null);
	}

	@Override
	protected void onFragmentShown() {
		super.onFragmentShown();

		Analytics.INSTANCE.track(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic, null));

		// The adapter can also ask for input focus, though needsKeyboard is already true from
		// onCreate.
		needsKeyboard |= commentsController.getAdapter().shouldFocusInput();

		if (needsKeyboard && commentBar != null) {
			// Only runs when a comment bar exists, that is, when commenting is allowed; focus
			// waits the anim_time integer in milliseconds.
			commentBarContainer.postDelayed(() -> focusCommentBar(), getResources().getInteger(R.integer.anim_time));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArgumentsBundle();
		postId = arguments.getString("com.garlevio.android.voicestorm.PostId");
		needsKeyboard = true;
		// A highlight comment is built only when both ids are present; a missing parent id
		// defaults to 0.
		if (arguments.containsKey("com.garlevio.android.voicestorm.ParentCommentId") &&
			arguments.containsKey("com.garlevio.android.voicestorm.NotificationForCommentId")) {
			highlightComment = new DsApiDiscussionComment();
			highlightComment.commentId = arguments.getLong("com.garlevio.android.voicestorm.NotificationForCommentId");
			highlightComment.parentCommentId = arguments.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
		}

		ActivityLauncher.processExtras(arguments);

		setupProgressView();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentLayout(R.layout.fragment_view_discussion_comment);
		// Pull-to-refresh is turned off for this list.
		swipeRefreshLayout.setEnabled(false);

		final DsApiPost post = PostRepository.getPost(postId);
		showMessage(null, false);

		// build comments

		commentsController = (DiscussionCommentsViewController) findChildView(R.id.post_internal_discussion_comments);

		commentsController.setupChildViews(getHelperActivity());
		// Binds the controller to the post with parent id 0 and starts the first fetch before the
		// adapter listener and the highlight comment are set.
		commentsController.setDiscussion(postId, 0L);
		commentsController.fetchDiscussionComments();
		commentsController.getAdapter().setListAdapterListener(this);
		commentsController.setCommentToHighlight(highlightComment);

		commentBarContainer = findChildView(R.id.comment_bar_container);
		// Without comment permission the container is hidden and commentBar stays null, which
		// onParentClicked and onFragmentShown both check for.
		if (PostUtils.canComment(post)) {
			setCommentBarVisible(View.VISIBLE);
			commentBar = CommentBarFragment.newInstance(postId, 0L);
			getFragmentManager()
				.beginTransaction()
				.replace(R.id.comment_bar_container, commentBar, CommentBarFragment.FRAGMENT_TAG)
				.commit();
		} else {
			setCommentBarVisible(View.GONE);
		}

		parentLayout = (RelativeLayout) findChildView(R.id.view_discussion_comment_parent);

		parentLayout.setOnClickListener(this::onParentClicked);

		// Paired with the unregister in onDestroyView, so each view lifetime registers once.
		PostRepository.getCommentsObservable(postId).registerObserver(this);

		return getRootView();
	}

	@Override
	public void onDestroyView() {
		PostRepository.getCommentsObservable(postId).unregisterObserver(this);

		super.onDestroyView();
	}
	//endregion ////////////////////////////////////////////
	//region // Observers ////////////////////////////////////////////

	@Override
	public void onDiscussionLoaded() {

	}

	@Override
	public void onDiscussionChanged() {
	}

	@Override
	public void onDiscussionLoadFailed() {
	}

	@Override
	public void onLoadMore() {
		// Skips the request while a fetch is still running; the next onLoadMore after
		// onLoadingFinished fetches normally.
		if (fetchPaused) {
			return;
		}
		commentsController.fetchMoreDiscussionComments();
	}

	@Override
	public void onLoadingStarted() {
		fetchPaused = true;
	}

	@Override
	public void onLoadingFinished() {
		fetchPaused = false;
	}
	//endregion ////////////////////////////////////////////
}
