package com.garlevio.android.voicestorm.activity;

import java.util.Collections;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.applink.AppLink;
import com.garlevio.android.voicestorm.applink.AppLinkParser;
import com.garlevio.android.voicestorm.BaseWebViewClient;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;

import com.birbit.android.jobqueue.TagConstraint;

/**
 * Show a newsletter to the user
 */
public class NewsletterActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The newsletter UI lives entirely in NewsletterFragment inside the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsletterFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (!ActivityLauncher.navigateUp(this, getIntent())) {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getTitleResId() {
		return -1;
	}

	public static class NewsletterFragment extends ProgressFragment {
		public static final String fragmentTag = NewsletterFragment.class.getName() + ".TAG";

		String newsletterId;
		Long broadcastId;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			newsletterId = getActivity().getIntent().getStringExtra("BUNDLE_NEWSLETTER_ID");

			// -1 when the intent carries no broadcast id
			broadcastId = getActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", -1);


			// A cached newsletter is shown immediately; only a cache miss goes to the network.
			DsApiNewsletter newsletter = PostRepository.getNewsletter(newsletterId);
			if (newsletter == null) {
				fetchNewsletter();
			}
			else {
				showNewsletterContent(newsletter);
			}

			return getRootView();
		}

		@CallbackKeep
		private void fetchNewsletter() {
			showMessage(getString(R.string.progress_bar_loading), true);
			// The request is tagged with fragmentTag, the same tag onStop passes to the job queue.
			VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiCallback<DsApiNewsletter>(fragmentTag) {
				@Override
				public DsApiResponse<DsApiNewsletter> performRequest() {
					// The -1 default from the intent is sent as null, so no broadcast id is
					// passed.
					return OrgReportsApi.getNewsletter(newsletterId, (broadcastId >= 0 ? broadcastId : null));
				}

				@Override
				protected void onFailure() {
					if (getActivity() != null) {
						// The callback is looked up by the name "fetchNewsletter", so that method
						// must keep this name. The generic error message is shown only when
						// handleError does not deal with the error.
						if (!handleApiErrors(false, null, createCallback("fetchNewsletter"), getResponse().error)) {
							showMessage(ErrorMessages.getErrorMessage(getActivity(), null, getResponse().error), false);
						}
					}
				}

				@Override
				protected void onSuccess() {
					// The newsletter is cached before display so a later onCreateView can skip the
					// fetch.
					PostRepository.saveNewsletter(newsletterId, getResponse().result);
					if (getActivity() == null) {
						return;
					}
					showNewsletterContent(getResponse().result);
					showMessage(null, false);
				}
			});
		}

		private void showNewsletterContent(DsApiNewsletter newsletter) {

			WebFragment webFragment = WebFragment.newInstance(null, newsletter.content);

			// The fragment is added with commitAllowingStateLoss because this can run from an
			// async callback after state has been saved.
			getFragmentManager().beginTransaction().add(R.id.container, webFragment, "WebFragment").commitAllowingStateLoss();
			webFragment.setWebViewClient(new BaseWebViewClient() {

				NewsletterLinkHandler linkHandler = new NewsletterLinkHandler();

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

					// Called for its side effects only; the result is ignored.
					super.shouldOverrideUrlLoading(view, request);

					String urlString = request.getUrl().toString();

					if (!linkHandler.handleUrl(urlString)) {
						CustomTabHelper.openUrl(request.getUrl().toString());
					}

					// the WebView itself never loads the link
					return true;
				}

			});
			Analytics.INSTANCE.track(new BroadcastViewed(broadcastId));
		}

		/**
		 * Receives the id of a post once it has been loaded.
		 */
		interface PostIdCallback {
			void accept(String postId);
		}

		class NewsletterLinkHandler {

			AppLink applinkTarget;

			BundleBuilder linkTracker = BundleBuilder.create();

			/**
			 * Shows a progress dialog, fetches the post and caches it. Then, on the UI thread via
			 * the root view, it passes the post id back. Every caller re-enters its own handler
			 * with that id, and by then PostRepository holds the post, so the branch that shows
			 * the page runs.
			 */
			private void openPostAndRun(String postId, PostIdCallback callback) {
				GenericDialogFragment.showProgressDialog(getHelperActivity(), getString(R.string.progress_bar_loading), true);

				VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiCallback<DsApiPost>(getContext()) {
					@Override
					public DsApiResponse<DsApiPost> performRequest() {
						return OrgReportsApi.getPost(postId, 465, null);
					}

					@Override
					protected void onFailure() {
						if (getActivity() == null) {
							return;
						}
						GenericDialogFragment.dismissProgressDialog(getParentFragmentManager());

						// The only failure that alerts the user is "not_found" with at least one
						// message. Every other failure just dismisses the progress dialog.
						if (getResponse() != null && getResponse().error != null && getResponse().error.messages != null) {

							if (getResponse().error.code.equals("not_found")) {
								if (getResponse().error.messages.size() > 0) {
									GenericDialogFragment.showMessageDialog(getHelperActivity(), getString(R.string.newsletter_post_not_accessible), false);
								}
							}

						}

					}

					@Override
					protected void onSuccess() {
						PostRepository.cachePosts(Collections.singletonList(getResponse().result));
						if (getActivity() == null) {
							return;
						}
						getRootView().post(() -> {
							if (getActivity() == null) {
								return;
							}
							GenericDialogFragment.dismissProgressDialog(getFragmentManager());
							callback.accept(getResponse().result.postId);
						});
					}

				});

			}

			private boolean handlePostView(String postId) {

				if (PostRepository.getPost(postId) == null) {
					openPostAndRun(postId, loadedId -> handlePostView(loadedId));
					return true;
				}

				trackAndOpen(applinkTarget.getTarget(), applinkTarget.getExtras());

				return true;
			}

			private boolean handlePostLike(String postId) {

				DsApiPost post = PostRepository.getPost(postId);

				if (post == null) {
					openPostAndRun(postId, loadedId -> handlePostLike(loadedId));
					return true;
				}

				if (post.userLikeable) {
					trackAndOpen(applinkTarget.getTarget(), applinkTarget.getExtras());
				} else {
					ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
					builder.setMessage(R.string.newsletter_post_like_user_disabled);
					builder.setPositiveButton(R.string.ok, null);
					builder.show();
				}

				return true;
			}

			private boolean handlePostComment(String postId) {

				DsApiPost post = PostRepository.getPost(postId);

				if (post == null) {
					openPostAndRun(postId, loadedId -> handlePostComment(loadedId));
					return true;
				}

				if (post.userCommentable) {
					trackAndOpen(applinkTarget.getTarget(), applinkTarget.getExtras());
				} else {
					ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
					builder.setMessage(R.string.newsletter_post_comment_user_disabled);
					builder.setPositiveButton(R.string.ok, null);
					builder.show();
				}

				return true;
			}

			private boolean handlePostShare(String postId) {

				DsApiPost post = PostRepository.getPost(postId);

				if (post == null) {
					openPostAndRun(postId, loadedId -> handlePostShare(loadedId));
					return true;
				}

				if (post.userShareable) {
					trackAndOpen(applinkTarget.getTarget(), applinkTarget.getExtras());
				} else {
					ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
					builder.setMessage(R.string.newsletter_post_sharing_user_disabled);
					builder.setPositiveButton(R.string.ok, null);
					builder.show();
				}

				return true;
			}

			/**
			 * Returns true when the link was consumed in-app. False makes the WebView client open
			 * the link in a custom tab. applinkTarget is kept on the handler because the post
			 * handlers read it, possibly after an async load.
			 */
			public boolean handleUrl(String urlString) {

				linkTracker.clear();

				applinkTarget = AppLinkParser.parse(Uri.parse(urlString));

				if (applinkTarget != null) {

					ActivityLauncher.NavigationTarget target = applinkTarget.getTarget();


					// Home links load inside the existing WebFragment. If that fragment is gone,
					// the link falls through to the custom tab.
					if (target == ActivityLauncher.NavigationTarget.Home) {

						WebFragment webFragment = (WebFragment) hostActivity.getSupportFragmentManager().findFragmentByTag("WebFragment");

						if (webFragment != null) {
							webFragment.loadUrl(urlString);
							return true;
						}

						return false;
					} else {

						// The post id may be null when the link carries none.
						String postId = applinkTarget.getValue("com.garlevio.android.voicestorm.PostId", null);


						// The flags are checked in a fixed order: like, then comment, then share,
						// then plain view. A link setting several flags gets only the first.
						if (target == ActivityLauncher.NavigationTarget.ViewPostFull) {

							if (applinkTarget.getValue("com.garlevio.android.voicestorm.DoLikePost", false)) {
								return handlePostLike(postId);
							} else if (applinkTarget.getValue("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
								return handlePostComment(postId);
							} else if (applinkTarget.getValue("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
								return handlePostShare(postId);
							} else {
								return handlePostView(postId);
							}

						} else if (target == ActivityLauncher.NavigationTarget.MyShares) {
							return handlePostShare(postId);
						}
					}
				}

				// Unparseable links and targets not handled above fall through to the custom tab.
				return false;
			}

			/**
			 * Copies the reason and activity id (default -1) from the host intent. It also records
			 * this newsletter as the up destination, along with its id, so navigating up from the
			 * opened screen returns here.
			 */
			private void trackAndOpen(ActivityLauncher.NavigationTarget target, BundleBuilder builder) {
				builder.putString("com.garlevio.android.voicestorm.Reason", getHelperActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason"));
				builder.putLong("com.garlevio.android.voicestorm.ActivityId", getHelperActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
				builder.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityLauncher.NavigationTarget.ViewNewsletter.toString());
				builder.putString("BUNDLE_NEWSLETTER_ID", newsletterId);

				ActivityLauncher.launch(getContext(), target, builder.build());
			}

		}

		@Override
		public void onStop() {
			super.onStop();
			// Uses the same fragmentTag as fetchNewsletter.
			VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, fragmentTag);
		}
	}
}
