/*
 * Shows one post, chosen by the PostId extra. onCreate puts a progress fragment in the container
 * and fetchPost loads the post through PostTaskFragment; onLoadPost then caches it in
 * PostRepository and swaps in a web, image-gallery or full-view fragment, or an error text. The
 * cached post in PostRepository is the shared state: the bookmark and share menu items, the
 * discussion header's like and share actions and the intent-driven shortcuts in handleIntentExtras
 * all read it by postId. The activity registers as that post's observer in onCreate and
 * unregisters in onDestroy, so repository changes refresh the menu and the tagged full-view
 * fragment. Bookmark, like and share results return through named callbacks, the job queue and
 * onActivityResult.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.PostViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.android.voicestorm.poll.PollTypeChecks;
import com.garlevio.android.voicestorm.jobs.PostLikeRequest;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import com.birbit.android.jobqueue.TagConstraint;

import java.util.List;

public class ViewPostFullActivity extends HelperActivity implements
	FragmentManager.OnBackStackChangedListener, DiscussionHeaderView.Callback,
	PostRepository.PostObserver {
	/**
	 * Besides naming the class, this string goes to PostLikeRequest in onLikeClicked, and onStop
	 * cancels background jobs matching it.
	 */
	public static final String CLASS_NAME = ViewPostFullActivity.class.getName();
	/**
	 * Read from the intent extras in onCreate; it stays null when there are no extras, and then no
	 * fetch starts.
	 */
	private String postId;
	/**
	 * Both menu items are set in onCreateOptionsMenu; onPrepareOptionsMenu shows them only while
	 * the repository holds the post.
	 */
	private MenuItem postMenuItem;
	private MenuItem bookmarkMenuItem;
	/**
	 * Taken from BUNDLE_POST_IMAGE_GALLERY; it selects the gallery fragment in showPostFragment
	 * unless the post opens externally with a permalink.
	 */
	private boolean isImageGallery;
	/**
	 * Looked up in handleIntentExtras and may be missing from the layout, so onPostRefreshed
	 * checks it for null.
	 */
	@Nullable
	DiscussionHeaderView discussionHeaderView;

	/**
	 * The request follows the post's current flag: a bookmarked post gets removeBookmark and any
	 * other gets addBookmark. The post travels with the callback, so onBookmarkPost sees the same
	 * pre-request state the choice was based on.
	 */
	private void toggleBookmark( DsApiUser user, DsApiPost post ) {
		Callback callback = createCallback( "onBookmarkPost" ).withArgs( post );
		if (post.isBookmarkedByUser) {
			PostTaskFragment.getInstance( getSupportFragmentManager() )
				.removeBookmark( callback, user.id, postId );
		}
		else {
			PostTaskFragment.getInstance( getSupportFragmentManager() )
				.addBookmark( callback, user.id, postId );
		}
	}

	/**
	 * A null post is possible when onLoadPost succeeds but the repository holds nothing under
	 * postId after caching; then the progress fragment stays.
	 */
	private void showPostFragment( @Nullable DsApiPost post ) {
		if (post == null) {
			return;
		}

		// A missing ActivityId reads as 0 and is reported as null; an id of 42 is reported as
		// "42".
		Long activityId = getIntent().getLongExtra( "com.garlevio.android.voicestorm.ActivityId", 0 );
		// An empty or absent Reason counts as Organic; any other value must be the exact name of a
		// UserActivityReasonEnum constant, because valueOf throws otherwise.
		String reason = getIntent().getExtras().getString( "com.garlevio.android.voicestorm.Reason" );
		Analytics.INSTANCE.track( new PostViewed( this.postId, TextUtils.isEmpty( reason ) ? DsApiEnums.UserActivityReasonEnum.Organic : DsApiEnums.UserActivityReasonEnum
			.valueOf( reason ), activityId > 0 ? String.valueOf( activityId ) : null ) );


		// commitAllowingStateLoss lets the swap run from a load callback even after the activity's
		// state was saved, where a plain commit would throw.
		FragmentManager fm = getSupportFragmentManager();
		// An external post without a permalink falls through to the gallery or full-view branches.
		if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty( post.cleanPermaLink )) {
			fm.beginTransaction()
				.replace(
					R.id.container,
					ViewPostWebFragment.newInstance( postId, post.cleanPermaLink, null, false ) )
				.commitAllowingStateLoss();
		}
		else if (isImageGallery) {
			fm.beginTransaction()
				.replace(
					R.id.container,
					ViewPostImageGalleryFragment.newInstance( postId ) )
				.commitAllowingStateLoss();
		}
		else {
			// Only this branch sets a tag. The live-stream and survey
			// callbacks find the fragment by FRAGMENT_TAG, so the other two views never receive
			// those updates.
			fm.beginTransaction()
				.replace(
					R.id.container,
					ViewPostFullFragment.newInstance( postId, activityId, reason ),
					ViewPostFullFragment.FRAGMENT_TAG )
				.commitAllowingStateLoss();
		}
	}

	private void openBookmarks( View v ) {
		ActivityLauncher.launch( this, ActivityLauncher.NavigationTarget.Bookmark );
	}

	/**
	 * The OpenShareDialog extra is removed first, so a later handleIntentExtras pass on the same
	 * intent does not schedule the share screen again. The share screen receives the post id plus
	 * the original Reason and ActivityId; its result comes back under request code 11446, which
	 * onActivityResult hands to SharePostV8Fragment.
	 */
	private void openShareDialog() {
		getIntent().removeExtra( "com.garlevio.android.voicestorm.OpenShareDialog" );

		BundleBuilder builder = BundleBuilder.create();
		builder.putString( "com.garlevio.android.voicestorm.PostId", postId );
		builder.putString( "com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString( "com.garlevio.android.voicestorm.Reason" ) );
		builder.putLong( "com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra( "com.garlevio.android.voicestorm.ActivityId", 0 ) );

		Bundle bundleExtras = builder.build();

		getActivityStack();
		startActivityForResult( ActivityLauncher.createShareIntent(
			this, bundleExtras ), 11446 );

	}

	@CallbackKeep
	private void onBookmarkPost( DsApiPost post, DsApiResponse<DsApiSuccess> response ) {
		String resString = !post.isBookmarkedByUser
			? getResources().getString( R.string.feed_bookmark_post_add_bookmark )
			: getResources().getString( R.string.feed_bookmark_post_remove_bookmark );
		View fvv = findViewById( R.id.menu_bookmark_post );

		if (ApiResponses.isSuccess( response )) {
			Snackbar snackBar = Snackbar.make( fvv, resString, Snackbar.LENGTH_LONG );
			snackBar.setAction( R.string.feed_bookmark_post_view_items, v -> openBookmarks( v ) );
			snackBar.show();

			PostRepository.setPostBookmarked( post.postId, !post.isBookmarkedByUser );
		}
	}

	@CallbackKeep
	private void onLoadPost( DsApiResponse<DsApiPosts> response, List<String> loadingIds ) {
		if (ApiResponses.isSuccess( response )) {
			PostRepository.cachePosts( response.result.posts );
			showPostFragment( PostRepository.getPost( postId ) );
			invalidateOptionsMenu();
		}
		else if (!handleApiErrors( false, null, createCallback( "fetchPost" ), response.error )) {
			getSupportFragmentManager().beginTransaction()
				.replace( R.id.container, TextViewFragment.fromResId( R.string.post_load_error_default ) )
				.commitAllowingStateLoss();
			// The menu items hide in onPrepareOptionsMenu while there is no post.
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onPostLoaded( @NonNull DsApiPost post ) {

	}

	@Override
	public void onPostChanged( @NonNull DsApiPost post ) {
		invalidateOptionsMenu();
	}

	@Override
	public void onPostDetached() {

	}

	@Override
	public void onShareClicked( DiscussionHeaderView discussionHeaderView ) {
		BundleBuilder builder = BundleBuilder.create();
		builder.putString( "com.garlevio.android.voicestorm.PostId", postId );
		builder.putLong( "com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra( "com.garlevio.android.voicestorm.ActivityId", 0 ) );
		builder.putString( "com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString( "com.garlevio.android.voicestorm.Reason" ) );
		Bundle bundleExtras = builder.build();
		getActivityStack();
		startActivityForResult( ActivityLauncher.createShareIntent(
			this, bundleExtras ), 11446 );
	}

	@Override
	public void onCountClicked( DiscussionHeaderView discussionHeaderView, @Nullable String fragmentToOpen ) {
		ViewDiscussionsActivity.launch( this, postId, fragmentToOpen );
	}

	@Override
	protected void configureCollapsingToolbar() {
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
		// scroll | exit until collapsed
		params.setScrollFlags( 3 );
		collapsingToolbar.setLayoutParams( params );
	}

	@Override
	protected int getTitleResId() {
		return 0;
	}

	@Override
	public void onApiCallbackError( DsApiResponse response, int messageType, Object data ) {
		if (4905 == messageType) {
			handleApiErrors( true, getString( R.string.like_post_error ), null, response.error );
		}
	}

	@Override
	public void onCommentClicked( DiscussionHeaderView discussionHeaderView ) {
		ViewDiscussionsActivity.launch( this, postId, ViewDiscussionsCommentFragment.class.getName() );
	}

	@Override
	public void onPostRefreshed(
		@NonNull DsApiPost post, int messageType, Object... data ) {
		if (discussionHeaderView != null) {
			discussionHeaderView.bindPostWithShareFlag( PostRepository.getPost( postId ), true );
		}
	}

	@CallbackKeep
	void fetchPost() {
		PostTaskFragment.getInstance( getSupportFragmentManager() )
			.loadPost( postId, createCallback( "onLoadPost" ) );
	}

	@Override
	public void onLiveStreamStateChanged(
		@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum liveStreamState ) {
		ViewPostFullFragment fragment =
			(ViewPostFullFragment) getSupportFragmentManager()
				.findFragmentByTag( ViewPostFullFragment.FRAGMENT_TAG );
		if (fragment != null) {
			fragment.refreshLiveStream();
		}
	}

	@Override
	public void onLikeClicked( DiscussionHeaderView discussionHeaderView ) {
		DsApiPost post = PostRepository.getPost( postId );
		discussionHeaderView.setEnabledForLike( false );
		if (post != null) {
			VoiceStormApp.getInstance().getJobManager().addJobInBackground( new PostLikeRequest( this, 4905,
				post.postId, !post.isLikedByUser, CLASS_NAME ) );
		}
	}

	@Override
	public void onSurveyResultsUpdated(
		@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults ) {
		ViewPostFullFragment fragment =
			(ViewPostFullFragment) getSupportFragmentManager()
				.findFragmentByTag( ViewPostFullFragment.FRAGMENT_TAG );
		if (fragment != null) {
			if (PollTypeChecks.isImageQuickPoll( post )) {
				fragment.bindImageQuickPoll();
			}
			else if (PollTypeChecks.isQuickPoll( post )) {
				fragment.bindQuickPoll();
			}
		}
	}

	/**
	 * Acts on one-shot intent requests in a fixed priority: comment tab first, then the share
	 * dialog, then a like. The comment and like paths remove their extras immediately, and the
	 * share path removes its extra when openShareDialog runs, so a repeat call does not redo them.
	 */
	public void handleIntentExtras( Fragment fragmentComponent ) {
		discussionHeaderView = findViewById( R.id.post_discussion_header_view );
		if (getIntent().getBooleanExtra( "com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false )) {
			getIntent().removeExtra( "com.garlevio.android.voicestorm.OpenDiscussionCommentTab" );
			BundleBuilder commentTabBundleBuilder = BundleBuilder.create();
			commentTabBundleBuilder.putString( "BUNDLE_NAVIGATE_TO_FRAG",
				ViewDiscussionsCommentFragment.class.getName() );
			commentTabBundleBuilder.putString( "com.garlevio.android.voicestorm.PostId", postId );
			// A comment-like request takes precedence over a notification comment id. The
			// notification id is forwarded only when it is above 0, and ParentCommentId defaults
			// to -1.
			if (getIntent().getBooleanExtra( "com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false )) {
				commentTabBundleBuilder.putBoolean( "com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true );
				commentTabBundleBuilder.putBundle( ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_LIKE_ARGS,
					getIntent().getBundleExtra( ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_LIKE_ARGS ) );
				getIntent().removeExtra( "com.garlevio.android.voicestorm.OpenDiscussionCommentLike" );
				getIntent().removeExtra( ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_LIKE_ARGS );
			}
			else if (getIntent().getLongExtra( "com.garlevio.android.voicestorm.NotificationForCommentId", -1 ) > 0) {
				commentTabBundleBuilder.putLong( "com.garlevio.android.voicestorm.NotificationForCommentId",
					getIntent().getLongExtra( "com.garlevio.android.voicestorm.NotificationForCommentId", -1 ) );
				commentTabBundleBuilder.putLong( "com.garlevio.android.voicestorm.ParentCommentId",
					getIntent().getLongExtra( "com.garlevio.android.voicestorm.ParentCommentId", -1 ) );
				getIntent().removeExtra( "com.garlevio.android.voicestorm.NotificationForCommentId" );
				getIntent().removeExtra( "com.garlevio.android.voicestorm.ParentCommentId" );
			}
			ActivityLauncher.launch(
				this, ActivityLauncher.NavigationTarget.ViewDiscussions, commentTabBundleBuilder.build() );
		}
		else if (getIntent().getBooleanExtra( "com.garlevio.android.voicestorm.OpenShareDialog", false )) {
			// The share screen is scheduled only for a user-shareable post; otherwise a dialog
			// explains that sharing is disabled.
			DsApiPost post = PostRepository.getPost( postId );
			if (!post.userShareable) {
				getActivityStack();
				new ThemedDialogBuilder( this )
					.setMessage(
						getResources().getString( R.string.view_post_full_share_disabled_in_community ) )
					.setPositiveButton( R.string.ok, null )
					.create()
					.show();
			}
			else {
				// open the share screen after a short delay
				new Handler( Looper.getMainLooper() ).postDelayed( this::openShareDialog, 500 );
			}
		}
		else if (getIntent().getBooleanExtra( "com.garlevio.android.voicestorm.DoLikePost", false )
			&& PostUtils.canLike( PostRepository.getPost( postId ) )) {
			// The like happens through the discussions screen on its like tab rather than as a
			// request from here, and only when PostUtils.canLike accepts the cached post.
			ViewDiscussionsActivity.launchWithLike(
				this, postId, ViewDiscussionsLikeFragment.class.getName(), true );
			getIntent().removeExtra( "com.garlevio.android.voicestorm.DoLikePost" );
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		Log.d( "ViewPostFullActivity", "onActivityResult: requestCode: " + requestCode
			+ ", resultCode: " + resultCode + ", data: " + data );

		// 11446 is the request code that both share launches in this class use.
		if (requestCode == 11446) {
			SharePostV8Fragment.handleShareResult(
				resultCode,
				data,
				getSupportFragmentManager() );
		}
		else {
			super.onActivityResult( requestCode, resultCode, data );
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-right transition mirrors the slide-left one that onCreate applies on first
		// entry.
		overridePendingTransition( R.anim.slide_right_enter, R.anim.slide_right_exit );
	}

	@Override
	public void onBackStackChanged() {
		invalidateOptionsMenu();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// When the lifecycle helper asks to skip setup, none of the extras, fragments or observer
		// registration below are processed.
		if (getLifecycleHelper().shouldSkipSetup()) {
			return;
		}
		ActivityLauncher.processExtras( getIntent().getExtras() );
		// Only a first creation animates in and fetches; a recreated activity keeps its restored
		// fragments and is not refetched.
		if (savedInstanceState == null) {
			overridePendingTransition( R.anim.slide_left_enter, R.anim.slide_left_exit );
		}

		FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener( this );

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			postId = bundle.getString( "com.garlevio.android.voicestorm.PostId" );
			isImageGallery = bundle.getBoolean( "BUNDLE_POST_IMAGE_GALLERY" );
		}

		if (savedInstanceState == null && postId != null) {
			// The progress fragment fills the container until onLoadPost replaces it.
			fm.beginTransaction()
				.replace( R.id.container, ProgressBarFragment.newInstance() )
				.commit();
			fetchPost();
		}

		// Registration also happens on recreation, so repository changes keep reaching the new
		// instance; onDestroy undoes it.
		PostRepository.getPostObservable( postId ).registerObserver( this );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.menu_view_post_full, menu );
		bookmarkMenuItem = menu.findItem( R.id.menu_bookmark_post );
		postMenuItem = menu.findItem( R.id.menu_post );
		tintToolbarMenu();
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener( this );
		// Unregistering only when registered covers the case where onCreate returned early, before
		// registering.
		if (PostRepository.getPostObservable( postId ).isRegistered( this )) {
			PostRepository.getPostObservable( postId ).unregisterObserver( this );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// The share item acts only on a published post but consumes the click either way; a
		// bookmark click falls through to the superclass after toggling.
		DsApiPost post = PostRepository.getPost( postId );
		switch (item.getItemId()) {
			case R.id.menu_bookmark_post: {
				DsApiUser user = DsApiSession.getInstance().getCurrentUser();
				toggleBookmark( user, post );
				break;
			}
			case R.id.menu_post:
				if (post != null && post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Published) {
					PostTaskFragment.getInstance( getSupportFragmentManager() )
						.sharePost( post );
				}
				return true;
			case android.R.id.home:
				// Home goes to the root Home screen only when this is the top activity; otherwise
				// the superclass handles it.
				if (isTopActivity( getClass() )) {
					ActivityLauncher.navigateToRoot( this, ActivityLauncher.NavigationTarget.Home, null );
					overridePendingTransition( R.anim.slide_right_enter, R.anim.slide_right_exit );
					return true;
				}
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		// Before the fragments' turn, so the gallery can still hide them.
		boolean hasPost = PostRepository.getPost( postId ) != null;
		bookmarkMenuItem.setVisible( hasPost );
		postMenuItem.setVisible( hasPost );
		super.onPrepareOptionsMenu( menu );

		getActivityStack();
		// The outline icon is the default and is swapped for the filled white one when the cached
		// post is bookmarked.
		Drawable svgBookmark = ContextCompat.getDrawable( this, R.drawable.ic_bookmark_outline );
		DsApiPost post = PostRepository.getPost( postId );
		if (post != null && post.isBookmarkedByUser) {
			getActivityStack();
			svgBookmark = ContextCompat.getDrawable( this, R.drawable.ic_bookmark_white );
		}
		bookmarkMenuItem.setIcon( svgBookmark );
		tintToolbarMenu();
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels background jobs matching CLASS_NAME, the string onLikeClicked passes to
		// PostLikeRequest, each time the activity stops.
		VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, CLASS_NAME );
	}
}
