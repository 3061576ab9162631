/*
 * Shows one post on a full page: onCreateView loads the post by the id in the fragment arguments,
 * looks up every child view, binds them all through bindAllViews and then works out which media
 * (video, cover image or gallery) sits at the top. The post and mediaState fields are the shared
 * state; translation or a live stream refresh swaps in a new post and rebinds all views or only
 * the banners. Whether a native video was playing is saved in onSaveInstanceState and read back in
 * onCreate, then onCreateView resumes it inline or in a fullscreen activity. Links in the HTML
 * body are routed in the app, to a mail app or to a custom tab, and onStart and onStop report the
 * post's open and close to ViewTracker.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.TouchGestureListener;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.analytics.ViewTracker;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollEventHandler;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.poll.PollTypeChecks;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollViewModel;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.livestream.LiveStreamShareHelper;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TextTrack;
import com.garlevio.android.voicestorm.util.BitmapTransforms;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.EmailIntents;
import com.garlevio.android.voicestorm.util.LocaleHelper;
import com.garlevio.android.voicestorm.util.UrlRouter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewHelper;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.ImagePager;

import java.util.Collections;
import java.util.Locale;

/**
 * Displays the body of a Post on a full screen.
 */
@SuppressWarnings({"WeakerAccess", "DefaultAnnotationParam"})
public class ViewPostFullFragment extends QuickPollEventHandler
		implements DocumentsView.DocumentEventListener,
		           FullscreenHelper.FullScreenListener,
		           MediaViewTracker.Listener,
		           ExoPlayerView.CaptionsChangeListener,
		           ImagePagerAdapter.GalleryListener,
		           View.OnClickListener,
		           TranslateView.TranslateListener,
		           PollOptionGroupView.OnPollOptionImageClickListener {
	
	// Tag built from the class name, so callers can find this fragment in a FragmentManager
	// without clashing with other fragments' tags.
	public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";
	
	protected NestedScrollView scrollView;
	protected TextView titleView;
	protected TextView subtitleView;
	protected TextView authorView;
	protected TextView bodyView;
	protected QuickPollView quickPollView;
	protected ImageQuickPollView imageQuickPollView;
	protected ViewGroup webContainer;
	protected CustomWebView webView;
	protected TextView categoriesView;
	protected TextView viewCountView;
	// The post being shown; it is replaced by a translated post in onTranslationChanged and by a
	// fresh repository copy in refreshLiveStream.
	private DsApiPost post;
	// Media chosen in onCreateView; onClick, isLandscapeVideo, resumeInlineVideo and
	// openFullscreenVideo read it, so none of them may run before onCreateView has built it.
	private MediaInfo mediaState;
	protected TextView pointsBannerView;
	protected TextView streamBannerView;
	protected TextView liveStreamBadgeView;
	protected DocumentsView documentsView;
	// True when MediaLayoutHelper reports a native video; it limits both tracker registration and
	// the saving of playback state to such posts.
	private boolean isNativeVideo;
	protected DiscussionHeaderView discussionHeaderView;
	// Read from the host activity's intent on first creation only, and acted on in onViewCreated.
	private boolean openLiveStream;
	// Playback flag restored from saved state or the launching intent; with isNativeVideo it
	// decides whether onCreateView restarts the video.
	private boolean nativeVideoPlaying;
	protected MediaView mediaView;
	// Holds the last helper that bound successfully, so onStop can unbind it.
	private CustomTabHelper customTabHelper;
	// Created lazily by getShareHelper, so it stays null until a live stream is opened.
	private LiveStreamShareHelper shareHelper;
	protected TranslateView translateView;

	@Override
	public boolean onEnterFullScreen(View targetView) {
		// The outcome of MediaView.openFullscreen is passed back as the return value, telling the
		// caller whether fullscreen was entered.
		return MediaView.openFullscreen(getActivity(), mediaView, targetView, post.postId);
	}
	
	@Override
	public void onExitFullScreen(View targetView) { }
		
	/**
	 * Viewer of categories on this Post.
	 */
	private void setCategoriesText() {
		// Joins the category names with ", ", for example News and HR give "News, HR"; with no
		// categories the text is set to null.
		String catString = null;
		if (post.categories != null && post.categories.size() != 0) {
			catString = post.categories.get(0).name;
			for (int i = 1; i < post.categories.size(); i++)
				catString += ", " + post.categories.get(i).name;
		}

		categoriesView.setText(catString);
	}
	
	// Order matters: bindTitle shows the title and the two poll binders run after it to hide it
	// again when the poll shows its own title; moving bindTitle later would show the title twice.
	private void bindAllViews() {
		bindStreamBanners();
		bindSharePoints();
		bindTitle();
		bindTagLine();
		bindAuthor();
		bindContent();
		bindQuickPoll();
		bindImageQuickPoll();
		setCategoriesText();
		bindViewCount();
		bindDocuments();
		bindDiscussionHeader();
		translateView.bindPost(post, this);
	}
	
	// Both the screen and the video must be wider than tall, for example a 1920x1080 screen and a
	// 1280x720 video give 1.78 and 1.78, so the result is true; a 1080x1920 portrait screen gives
	// 0.56 and false.
	private boolean isLandscapeVideo() {
		final DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
		final float screenRatio = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
		final float videoRatio = (float) mediaState.postMedia.width / (float) mediaState.postMedia.height;
		return 1.0F < screenRatio && 1.0F < videoRatio;
	}
	
	private void openFullscreenVideo() {
		// Starts from a copy of the fragment arguments so the reason and activity id travel along,
		// then adds the post id and the video extras.
		BundleBuilder bb = BundleBuilder.from(getArguments());
		bb.putString("com.garlevio.android.voicestorm.PostId", post.postId);
		bb.putAll(FullscreenVideoActivity.createExtras(mediaState.postMedia));
		final Bundle bundle = bb.build();
		final Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
		intent.putExtras(bundle);
		// The request code sent here is the one onActivityResult checks to handle the return from
		// the fullscreen video.
		startActivityForResult(intent, 7319);
	}

	private void resumeInlineVideo() {
		// Only posts whose media holds a video are resumed; for others nothing happens.
		if (mediaState.hasVideo()) {
			mediaView.playNativeVideo(mediaState.postMedia);
		}
	}
	
	private void openLiveStreamPost() {
		getShareHelper().openLiveStream(post);
	}

	private CustomTabHelper createCustomTabHelper(final Context context) {
		// A helper whose bind fails is dropped and null is returned; the caller then lets the
		// WebView handle the link itself.
		final CustomTabHelper helper = new CustomTabHelper(null);
		if (helper.bind(context)) {
			Log.d("ViewPostFullFragment", "createCustomTabHelper: context: " + context);
			customTabHelper = helper;
		} else {
			customTabHelper = null;
		}
		return customTabHelper;
	}

	private void dispatchDisplayHint(int visibility) {
		// mediaView is null until onCreateView has run, so pause and resume before that are
		// ignored.
		if (mediaView != null) {
			mediaView.dispatchDisplayHint(visibility);
		}
	}

	private String getStyleHtml() {
		// Wraps the raw resource named style in a style tag, which bindContent puts before the
		// post HTML.
		return "<style>" + Utilities.readRawResource("style", getContext()) + "</style>";
	}

	/**
	 * Instantiates a fragment for a given Post id.
	 * Includes additional parameters that may be useful for analytics.
	 *
	 * @param postId           the id of the Post to be displayed.
	 * @param activityId       the id of the activity that opened the Post.
	 * @param activityReason   the value that identifies the reason why
	 *                         the Post is being opened.
	 * @return the fragment instance
	 */
	public static ViewPostFullFragment newInstance(
			String postId, Long activityId, String activityReason) {

		// The id, activity id and reason go into arguments, which Android keeps when it recreates
		// the fragment; onCreateView, onStart and onMediaViewEvent read them back.
		ViewPostFullFragment fragment = new ViewPostFullFragment();

		Bundle args = new Bundle();
		args.putString("com.garlevio.android.voicestorm.PostId", postId);
		args.putLong("com.garlevio.android.voicestorm.ActivityId", activityId);
		args.putString("com.garlevio.android.voicestorm.Reason", activityReason);

		fragment.setArguments(args);
		return fragment;
	}
		
	// Kept protected so a subclass can load the post from elsewhere; refreshLiveStream also uses
	// it to reload by id.
	protected DsApiPost loadPost(String postId) {
		return PostRepository.getPost(postId);
	}

	/**
	 * The author view will be visible for a non empty post author.
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	@SuppressWarnings("WeakerAccess")
	public void bindAuthor() {

		// An author object with an empty name is treated like no author and hides the line.
		if (post.author != null && !TextUtils.isEmpty(post.author.author)) {
			
			authorView.setVisibility(View.VISIBLE);
			authorView.setText(getString(R.string.view_post_full_by_author, post.author.author));
		} else {
			authorView.setVisibility(View.GONE);
		}
	}

	/**
	 * The body of the Post will be displayed in a CustomWebView when 
	 * Post.content is available.
	 * Otherwise only the TextView representing a simple body is displayed.
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	public void bindContent() {

		// The web path needs both a created WebView and non-empty HTML content; otherwise the
		// plain description is shown, or the body view is hidden when there is none.
		if (webView != null && !TextUtils.isEmpty(post.content)) {
			String body = PostUtils.getHtmlContent(post);

			webView.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.VISIBLE);
			// JavaScript and UTF-8 decoding are set before loading so the HTML renders with them
			// from the first load.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			
			final String css = getStyleHtml();

			WebViewHelper.loadHtml(webView, css + body.replace("", ""));
			// Installs the link interceptor so taps on links go through LinkInterceptClient.
			webView.setWebViewClient(new LinkInterceptClient());
			bodyView.setVisibility(View.GONE);

		} else {
			ViewUtils.hideViews(webContainer, webView);
			ViewUtils.setTextOrHide(bodyView, PostUtils.getDescription(post));
		}
	}

	public void bindDiscussionHeader() {
		// The header callback is the host activity, so that activity must implement
		// DiscussionHeaderView.Callback or the cast throws.
		discussionHeaderView.setVisibility(View.VISIBLE);
		discussionHeaderView.setHorizontalMarginsForTopBorder(0);
		discussionHeaderView.setCallback((DiscussionHeaderView.Callback) getActivity());
		discussionHeaderView.bindPostWithShareFlag(post, true);
	}

	public void bindDocuments() {
		// A null or empty document list hides the section and leaves the listener unset.
		if (post.documents == null || post.documents.size() == 0) {
			documentsView.setVisibility(View.GONE);
			return;
		}

		documentsView.setDocuments(post.documents);
		documentsView.setEventListener(this);
		documentsView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDocumentsViewClick(DocumentsView documentsView) {
	}
	
	@Override
	public void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo doc) {
		// When the document cannot be opened directly it is downloaded through PostTaskFragment;
		// only a successful open is tracked, as an organic download.
		if (!DocumentsView.openDocument(getContext(), doc)) {
			PostTaskFragment.getInstance(getFragmentManager()).downloadDocument(doc);
		} else {
			Analytics.INSTANCE.track(new DocumentDownloadTrack(doc.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
		}
	}

	public void bindImageQuickPoll() {

		if (imageQuickPollView == null) {
			return;
		}

		// An image quick poll replaces the title with its own view; any other post hides the image
		// poll.
		if (PollTypeChecks.isImageQuickPoll(post)) {
			imageQuickPollView.bindPost(post);
			imageQuickPollView.setVisibility(View.VISIBLE);
			imageQuickPollView.setOnItemPollOptionImageClickLister(this);
			titleView.setVisibility(View.GONE);
		} else {
			imageQuickPollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the stream banner and the live stream badge.
	 */
	public void bindStreamBanners() {
		// Each banner is hidden when PostUtils returns no text for it.
		ViewUtils.setTextOrHide(streamBannerView, PostUtils.getLiveStreamMessage(getContext(), post));
		ViewUtils.setTextOrHide(liveStreamBadgeView, PostUtils.getLiveStreamBadgeText(getContext(), post));
	}

	/**
	 * The live stream's state changed: the banners follow the cached post.
	 */
	public void refreshLiveStream() {
		// Reloads the post by id so the banners reflect the new stream state; the other views keep
		// what they showed.
		post = loadPost(post.postId);
		bindStreamBanners();
	}

	/**
	 * Viewer of the Share Points banner.
	 */
	public void bindSharePoints() {

		// The banner needs both a sharable post and a positive point count; zero points hide it.
		if (post.sharable && post.sharePoints > 0) {
			pointsBannerView.setText(getContext().getString(R.string.post_share_points, post.sharePoints));
			pointsBannerView.setVisibility(View.VISIBLE);
		} else {
			pointsBannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	public void bindTitle() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(PostUtils.getTitle(post));
	}

	/**
	 * Viewer of quick polls.
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	public void bindQuickPoll() {
		if (quickPollView == null)
			return;
			
		// Image quick polls are left to bindImageQuickPoll, so a post is never shown in both poll
		// views.
		if (PollTypeChecks.isQuickPoll(post) && !PollTypeChecks.isImageQuickPoll(post)) {
			quickPollView.setVisibility(View.VISIBLE);
			quickPollView.setPost(post);
			quickPollView.setListener(this);
			// The QuickPollView displays the title for the Post.
			titleView.setVisibility(View.GONE);
		} else {
			quickPollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	public void bindTagLine() {
		// An empty tag line hides the subtitle instead of leaving a blank line.
		if (!TextUtils.isEmpty(post.tagLine)) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(post.tagLine);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTranslationChanged(@Nullable DsApiPost translatedPost) {
		// The page shows the post TranslateView hands over: the translation, or the original again.
		if (translatedPost != null) {
			// A null argument keeps the current post, and all views are rebound either way.
			post = translatedPost;
		}
		bindAllViews();
	}

	/**
	 * Internally used when the UI needs to be rebinded when anything changes.
	 */
	public void bindViewCount() {
		// Hidden when statistics are missing or the count is zero.
		if (post.statistics != null && post.statistics.viewedCount > 0) {
			viewCountView.setVisibility(View.VISIBLE);

			// The count picks the plural form after an int cast, for example 1 gives the singular
			// string and 25 the plural one, while formatCount supplies the shown number.
			String template = "" + getContext().getResources().getQuantityString(R.plurals.post_views_count, (int) post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount));
			viewCountView.setText(template);

		} else {
			viewCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum mediaViewEventType) {
		// Events that arrive while the fragment is not active are dropped.
		if (isFragmentActive()) {
			DsApiEnums.UserActivityReasonEnum reason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, getArgumentsBundle(), "com.garlevio.android.voicestorm.Reason");
			// An activity id of 0, also the default when absent, is sent as null rather than as
			// "0".
			Long activityId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId", 0);
			MediaViewTracker.track(mediaViewEventType, post.postId, reason, activityId > 0 ? String.valueOf(activityId) : null);
		}
	}

	@Override
	public void onOpenImageGallery() {

		// Adds the gallery on top of this fragment in the container and on the back stack, so Back
		// returns to the post.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		ViewPostImageGalleryFragment imageGalleryFragment = ViewPostImageGalleryFragment.newInstance(post.postId);

		fragmentTransaction.add(R.id.container, imageGalleryFragment, ViewPostImageGalleryFragment.FRAGMENT_TAG);
		fragmentTransaction.addToBackStack(ViewPostImageGalleryFragment.FRAGMENT_TAG);
		fragmentTransaction.commit();
	}

	@Override
	public void onPollOptionImageClick(PollOptionGroupView groupView, long optionId, int clickedItemPosition) {
		// Without a helper activity there is no screen width to size the images, so the click is
		// ignored.
		if (getHelperActivity() == null) {
			return;
		}

		ImageQuickPollViewModel imageQuickPollViewModel = groupView.getImageQuickPollViewModel();
		if (imageQuickPollViewModel == null)
			return;

		// Opens the pager at the tapped option, using images sized to the screen width.
		ImagePager.Companion.show(getParentFragmentManager(), imageQuickPollViewModel.getImages(getHelperActivity().getScreenWidth()), clickedItemPosition);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ViewPostFullFragment", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
		// Returns from the fullscreen video: only result 2, logged as an orientation change,
		// resumes the video inline; the other results are only logged.
		if (7319 == requestCode) {
			switch (resultCode) {
				case Activity.RESULT_CANCELED:
					Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
					break;
				case 1:
					Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
					break;
				case 2:
					Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
					resumeInlineVideo();
					break;
				default:
					Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
					break;
			}
		} else if (shareHelper == null || shareHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("ViewPostFullFragment", "onActivityResult: " + requestCode);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// A live stream post opens the stream; otherwise a tap zooms the cover image, but only
		// when there is no video.
		if (post.isLiveStream) {
			openLiveStreamPost();
		} else if (!mediaState.hasVideo() && mediaState.hasCoverImage()) {
			PinchToZoomActivity.launch(getHelperActivity(), mediaState.coverImage.url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over intent extras, so a recreated fragment keeps its own playback flag
		// and does not open the live stream again.
		setHasOptionsMenu(true);

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
				nativeVideoPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
			}
		} else {
			// First creation reads the playback flag and the open-live-stream flag from the host
			// activity's intent.
			Bundle extras = getActivity().getIntent().getExtras();
			if (extras != null) {
				nativeVideoPlaying = extras.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
				openLiveStream = getHelperActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_view_post_full, container, false);
		setRootView(fragmentView);

		// Pull-to-refresh is turned off because the post comes from the local repository.
		swipeRefreshLayout.setEnabled(false);
		
		post = loadPost(getArgumentsBundle().getString("com.garlevio.android.voicestorm.PostId"));
		// If the repository has no post under this id no view is built and null is returned.
		if (post == null) {
			return null;
		}

		// Registers the post with the superclass as its only post.
		setPosts(Collections.singletonList(post));

		scrollView = (NestedScrollView) findView(R.id.scroll_view);
		webContainer = (ViewGroup) findView(R.id.post_web_content_container);
		// The WebView is created in code inside its container; bindContent checks it for null
		// before using it.
		webView = WebViewHelper.createWebView(webContainer);

		bodyView = (TextView) findView(R.id.post_body);
		quickPollView = (QuickPollView) findView(R.id.post_quick_poll);
		imageQuickPollView = (ImageQuickPollView) findView(R.id.image_quick_poll);
		titleView = (TextView) findView(R.id.post_title);
		subtitleView = (TextView) findView(R.id.post_subtitle);
		authorView = (TextView) findView(R.id.post_author);
		categoriesView = (TextView) findView(R.id.post_categories);
		viewCountView = (TextView) findView(R.id.post_view_count);
		pointsBannerView = (TextView) findView(R.id.post_points_banner);
		streamBannerView = (TextView) findView(R.id.post_stream_banner);
		liveStreamBadgeView = (TextView) findView(R.id.live_stream_badge);
		documentsView = (DocumentsView) findView(R.id.documents_view);
		discussionHeaderView = (DiscussionHeaderView) findView(R.id.post_discussion_header_view);
		translateView = (TranslateView) findView(R.id.post_translation_view);
		mediaView = (MediaView) findView(R.id.post_media_container);

		// All views must be looked up before this call, since every binder uses them.
		bindAllViews();

		ImageButton lock = (ImageButton) findView(R.id.post_lock);
		//check if Post is sharable, show lock if it's not sharable
		lock.setVisibility(post.sharable ? View.GONE : View.VISIBLE);

		// Display Publish Date
		TextView publishDate =  (TextView) findView(R.id.post_publish_date);

		// Social posts show their start date and other posts their publish date.
		publishDate.setText(DateFormatter.formatDate(getContext(), ((post.isSocialPost) ? post.startDate : post.publishDate).getTime()));

		// Media width is estimated first, since the cover image and video are picked to fit it.
		mediaState = new MediaInfo();
		mediaState.mediaWidth = getHelperActivity().estimateViewWidth(mediaView, container);
		isNativeVideo = MediaLayoutHelper.VideoChecks.isNativeVideo(post);
		mediaState.coverImage = ApiResponses.getImage(post, mediaState.mediaWidth);
		// When media resolves, the cover image is picked again for the media's own width and, if
		// that width is positive, takes the media's size so the cover and video line up.
		if (MediaLayoutHelper.resolveMedia(post, mediaState.mediaWidth, mediaState)) {
			mediaState.coverImage = ApiResponses.getImage(post, mediaState.postMedia.width);
			if (isNativeVideo) {
				mediaView.addTracker(new MediaViewTracker(this));
			}
			if (mediaState.coverImage != null && mediaState.postMedia.width > 0) {
				mediaState.coverImage.width = mediaState.postMedia.width;
				mediaState.coverImage.height = mediaState.postMedia.height;
			}
		} else if (post.imageGallery != null && post.imageGallery.size() > 1) {
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			mediaState.galleryImages = ApiResponses.selectImages(post.imageGallery, displayMetrics.widthPixels, displayMetrics.heightPixels / 2);
			mediaState.coverImage = null;
			mediaState.postMedia = null;
		} else {
			mediaState.coverImage = ApiResponses.getImage(post, mediaState.mediaWidth);
		}
		mediaView.bindMedia(mediaState);
		mediaView.setOnClickListener(this);
		mediaView.setFullScreenListener(this);
		mediaView.setCaptionsChangeListener(this);
		mediaView.setGalleryListener(this);
		
		if (mediaState.hasGallery()) {
			// A gallery gets a full-width layout with the height held in mediaState.
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaState.mediaHeight);
			mediaView.setLayoutParams(layoutParams);
		}
		
		// A native video that was playing restarts fullscreen when both screen and video are
		// landscape, otherwise inline.
		if (isNativeVideo && nativeVideoPlaying) {
			if (isLandscapeVideo()) {
				openFullscreenVideo();
			} else {
				resumeInlineVideo();
			}
		}

		// The points banner is styled by whether the post has media, whether the banner is
		// translucent, and whether it is a video or gallery post.
		RelativeLayout.LayoutParams pointsLayoutParams = pointsBannerView == null ? null : (RelativeLayout.LayoutParams) pointsBannerView.getLayoutParams();
		PostView.applyTextStyle(
				getContext(),
				pointsBannerView,
				pointsLayoutParams,
				!mediaState.hasMedia(),
				canShowShareBanner() && mediaState.hasTranslucentBanner(),
				post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || mediaState.hasGallery());

		scrollView.performClick();
		// A back gesture on the scroll view acts like the Back button.
		scrollView.setOnTouchListener(new TouchGestureListener(getContext()) {
			@Override
			public boolean onBackGesture() {
				getActivity().onBackPressed();
				return true;
			}
		});

		return getRootView();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mediaView != null) {
			// Resets the media view when the views go away, so playback does not continue without
			// its view.
			mediaView.reset();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume tell the media view whether it is visible.
		dispatchDisplayHint(View.INVISIBLE);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Stops the refresh spinner at once, since the superclass refresh is all that runs.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		dispatchDisplayHint(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only native video posts save the playback flag that onCreate reads back.
		if (isNativeVideo) {
			outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", mediaView.isVideoPlaying());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		//Tracking Analytics data
		DsApiEnums.UserActivityReasonEnum r = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, getArgumentsBundle(), "com.garlevio.android.voicestorm.Reason");
		Long activityId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId");
		// An activity id of 0 or less is sent as null, matching onMediaViewEvent.
		String aActive = activityId > 0 ? String.valueOf(getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId")) : null;

		// Paired with onPostClosed in onStop so the tracker sees each visible period.
		ViewTracker.getInstance().onPostOpened(post, r, aActive);
	}
	
	private boolean canShowShareBanner() {
		return true;
	}
	
	@Override
	public void onStop() {
		Log.d("ViewPostFullFragment", "onStop: ");
		// Unbinds the custom tab helper and clears it, so the next link binds a new one.
		if (customTabHelper != null) {
			customTabHelper.unbind(getContext());
			customTabHelper = null;
		}
		super.onStop();
		ViewTracker.getInstance().onPostClosed(post);
	}

	@Override 
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity handles its intent extras only after the view exists.
		if (getHelperActivity() instanceof ViewPostFullActivity) {
			((ViewPostFullActivity) getHelperActivity()).handleIntentExtras(this);
		}
		// The live stream opens after handleIntentExtras, using the flag read in onCreate.
		if (openLiveStream) {
			getShareHelper().openLiveStream(post);
		}
	}

	@Override
	public void onTextTrackSelected(@NonNull TextTrack textTrack) {
		final FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			// Uses the app's locale for the caption dialog, or the device default when the app has
			// none.
			final Locale languageLocale = LocaleHelper.getLocale();
			SelectTextTrackDialog.show(fragmentManager, textTrack, languageLocale == null ? Locale.getDefault() : languageLocale);
		}
	}

	/**
	 * A web client that opens links handled by the app in the app, mail links in a mail app
	 * and any other link in a custom tab.
	 */
	private class LinkInterceptClient extends WebViewClient {

		/**
		 * The router keeps the target and extras of the last link it accepted, so canRoute must
		 * run before getExtras and getTarget.
		 */
		private UrlRouter urlRouter = new UrlRouter();

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Links are tried in order: app routes, then mail links, then a custom tab; returning
			// false lets the WebView load the link itself.
			if (request.getUrl() == null) {
				return false;
			}
			String link = request.getUrl().toString();
			if (urlRouter.canRoute(link)) {
				final Intent intent = getHelperActivity().getIntent();
				final BundleBuilder bb = urlRouter.getExtras();
				// Routed screens get the reason and activity id of the host activity's intent,
				// with -1 when the activity id is missing.
				bb.putString("com.garlevio.android.voicestorm.Reason", intent.getStringExtra("com.garlevio.android.voicestorm.Reason"));
				bb.putLong("com.garlevio.android.voicestorm.ActivityId", intent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1L));
				ActivityLauncher.launch(view.getContext(), urlRouter.getTarget(), bb.build(), null);
				return true;

			} else if (EmailIntents.isMailTo(link)) {
				final Intent intent = EmailIntents.createIntent(getContext(), link);
				startActivity(intent);
				return true;

			} else {
				// A custom tab is used only when the helper binds; if binding fails, control falls
				// through to return false.
				CustomTabHelper helper = createCustomTabHelper(getContext());
				if (helper != null) {
					CustomTabsIntent intent = helper.createIntentBuilder()
							.setToolbarColor(VoiceStormApp.getPrimaryColor())
							.setCloseButtonIcon(BitmapTransforms.getBitmapFromDrawable(getContext(), R.drawable.ic_arrow_back))
							.build();
					helper.launchUrl(getContext(), intent, link);
					return true;
				}
			}

			return false;
		}
	}

	private LiveStreamShareHelper getShareHelper() {
		// The helper is made on first use with the helper activity, so onActivityResult sees null
		// until a live stream has been opened.
		if (shareHelper == null) {
			shareHelper = new LiveStreamShareHelper(getHelperActivity());
		}
		return shareHelper;
	}
}
