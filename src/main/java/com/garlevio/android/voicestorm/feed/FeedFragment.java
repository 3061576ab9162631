/*
 * Shows a scrolling feed of posts that can come from one of three sources: the first pages from
 * PostListViewModel, a category's stream loaded through SubscriptionsTaskFragment, or search
 * results from FeedTaskFragment. When the fragment is shown, it asks the post-list view model for
 * a first page. If the view model does not take over, it reuses or fetches the categories, picks a
 * landing category, builds the toolbar category spinner, and loads that category's posts. Each
 * source keeps its own paging offset, and a shared noMoreItems flag stops paging, while feedMode
 * tells late responses whether they still apply. Results return through callbacks named by string
 * in createCallback, through Kotlin lambdas that return Unit, and through PostRepository.Listener.
 * The adapter's post events open, share, bookmark, like and subscribe.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpinnerItemAdapter;
import com.garlevio.android.voicestorm.TrackingManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.analytics.FeedViewed;
import com.garlevio.android.voicestorm.analytics.PostViewed;
import com.garlevio.android.voicestorm.analytics.ScreenTracker;
import com.garlevio.android.voicestorm.analytics.SearchPosts;
import com.garlevio.android.voicestorm.binding.CategoryHeaderBinding;
import com.garlevio.android.voicestorm.binding.FeedFragmentBinding;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollViewModel;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.jobs.PostLikeRequest;
import com.garlevio.android.voicestorm.livestream.LiveStreamShareHelper;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TextTrack;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionSpinnerAdapter;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionsTaskFragment;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.LocaleHelper;
import com.garlevio.android.voicestorm.util.UrlRouter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dscore.ui.components.ImagePager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

@SuppressWarnings("java:S110")
public class FeedFragment
        extends
            QuickPollEventHandler
        implements
        HomeActivity.SearchListener,
        FeedAdapter.ListAdapterListener,
        AdapterView.OnItemSelectedListener,
        PostRepository.Listener,
        SwipeRefreshLayout.OnRefreshListener,
        TabLayout.OnTabSelectedListener,
        PopupDialogFragment.ButtonCallback {

    /**
     * This tag also labels the like jobs created in onLikeClick, so that onStop can cancel them
     * all in one call.
     */
    public static final String FRAGMENT_TAG = FeedFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * These request codes are matched in onApiResponse. The like code goes into PostLikeRequest,
     * the follow-post code goes with notification fetches, and the category code goes with every
     * category stream load.
     */
    private static final int REQUEST_CODE_LIKE = 6463;
    private static final int REQUEST_CODE_API_FOLLOW_POST = 1232599;
    private static final int REQUEST_CODE_API_CATEGORY = 465;

    // whether a pending notification may be opened when the fragment is shown
    private static boolean canOpenNotifications;

    /**
     * This is a copy of the subscribed categories as given to the spinner adapter. onItemSelected
     * treats a position equal to its size as the entry after the last category, which opens
     * subscription management.
     */
    private List<DsApiCategory> spinnerCategories;

    /**
     * It is static, so it outlives a single fragment. The category loads set it, and
     * displayFeedForSelectedCategory passes it to showLandingPage when an intent category is
     * pending.
     */
    private static List<DsApiCategory> categories;

    private FeedAdapter feedAdapter;
    // The Category Spinner
    private Spinner categorySpinner;
    /**
     * Holds the post whose share or comment control was tapped last.
     */
    private DsApiPost selectedPost;

    // whether all the items have been loaded
    private boolean noMoreItems;

    // the category to load, 0 when none
    private long categoryId;
    /**
     * This title comes from the intent. When it is not null, the header shows it in place of the
     * category's own name.
     */
    private String activityTitle;

    // 1 = search results, 2 = category feed
    private int feedMode = 0;
    /**
     * Each offset is the index of the next item to request from its own source. The first page
     * sets it and each further page adds its raw size, so the three sources page independently.
     */
    private Integer streamOffset = 0;
    private Integer searchOffset = 0;
    private Integer postListOffset = 0;
    /**
     * It is created in onCreateView, and every use checks it for null first.
     */
    private LiveStreamShareHelper liveStreamHelper;
    private UrlRouter urlRouter;
    /**
     * These two come from the intent and the arguments. When either is set, showSearchHeader shows
     * a titled header in place of a category header.
     */
    private boolean recommendedPosts;
    private DsApiEnums.TrendingTypeEnum trendingType;
    /**
     * Read from the intent, with true as the default. It only decides whether the category header
     * shows its divider.
     */
    private boolean isFeaturedCategory = true;
    /**
     * When true, the search menu item is hidden and the empty-subscriptions message is shown in
     * place of the spinner setup.
     */
    private boolean subscriptionsEmpty;

    /**
     * Set from the intent's FeedList extra. When true, custom pages, promoted posts, the search
     * item and the title reset are all skipped.
     */
    private boolean feedListMode;
    /**
     * This is the dedicated showcase area that is resolved in onCreate. It is the key for every
     * custom page lookup and refresh.
     */
    String showcaseAreaId;

    private CustomPageViewModel pageViewModel;
    private PostListViewModel postListViewModel;

    private FeedFragmentBinding binding;
    /**
     * Set only in onCategoriesLoaded, to the intent category or, failing that, to the server's
     * default landing category.
     */
    private long landingCategoryId;
    private CategoryViewModel categoryViewModel;

    /**
     * Notifications open only when the fragment is active, its lifecycle is RESUMED and the static
     * flag allows it. A paused or hidden fragment leaves them for later.
     */
    private boolean isVisibleAndResumed() {
        return isFragmentActive() && (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) && canOpenNotifications;
    }

    private void handleNotifications() {
        // Either request the notifications again or open the pending one
        if (PostRepository.isNotificationRefreshPending()) {
            PostRepository.setNotificationRefreshPending(false);
            NotificationTaskFragment.fetchNotifications(getContext(), REQUEST_CODE_API_FOLLOW_POST);
        } else {
            PostRepository.UnhandledNotification unhandled = PostRepository.getUnhandledNotification();
            if (unhandled != null) {
                // The flag is cleared before opening, so the same notification is not opened again
                // when the fragment is next shown.
                canOpenNotifications = false;
                PostRepository.openNotification(unhandled.notification);
            }
        }
    }

    /**
     * Records the feed view on every call. The tracking manager is started only the first time it
     * is found not running.
     */
    private void trackFeedViewed() {
        ScreenTracker.getInstance().onFeedViewed();
        if (!TrackingManager.getInstance().isStarted()) {
            TrackingManager.getInstance().start();
        }
    }

    /**
     * Shows the given progress state, then reloads the category that PostRepository currently has
     * selected.
     */
    public void reloadFeed(@Nullable String progressText, boolean showProgress) {
        showMessage(progressText, showProgress);
        loadCategoryFeed(PostRepository.getSelectedCategoryId());
    }

    /**
     * Resets the paging state and the scroll position before loading the first page of 5 posts.
     * The id goes into the callback's arguments, so that onPostsCategory can drop a reply meant
     * for a category that is no longer selected.
     */
    private void loadCategoryFeed(long id) {
        noMoreItems = false;
        streamOffset = 0;
        binding.feedList.scrollToPosition(0);
        FragmentCallback callback = createCallback("onPostsCategory").withArgs(id);
        SubscriptionsTaskFragment.getInstance(getFragmentManager()).loadCategoryPosts(callback, id,
                REQUEST_CODE_API_CATEGORY, Boolean.FALSE, streamOffset, 5);
    }

    /**
     * In feed-list mode any custom pages are cleared. Otherwise the view model fetches them when
     * the repository reports they need a refresh. If not, the cached map is handed to the adapter
     * only when it is a different instance, which avoids resetting the adapter with the same map.
     */
    private void refreshCustomPages() {
        if (feedListMode) {
            feedAdapter.setCustomPages(null);
        } else {
            if (PostRepository.needsCustomPagesRefresh(showcaseAreaId)) {
                pageViewModel.loadCustomPages(showcaseAreaId);
            } else {
                Map<Long, CustomPage> pages = PostRepository.getCustomPages(showcaseAreaId);
                if (feedAdapter.getCustomPages() != pages) {
                    feedAdapter.setCustomPages(PostRepository.getCustomPages(showcaseAreaId));
                }
            }
        }
    }

    /**
     * Both conditions must hold: the community setting is on, and AppInfoUtils.shouldShowOnce
     * returns true for the overlay tip key.
     */
    private boolean shouldShowOverlayTips() {
        return ConfigManager.getInstance().getCommunitySettings().enableMobileOverlayTips &&
                AppInfoUtils.shouldShowOnce(getContext(), "tooltip_id_home_activity_overlay");
    }

    /**
     * The checks run in a fixed order. Stale categories are fetched first, and that fetch ends in
     * showLandingPage. Next, a pending intent category goes straight to the landing page. Next,
     * when no spinner adapter exists, the spinner is built, and its selection leads to
     * onItemSelected. Otherwise the adapter is only refreshed from what the repository already
     * holds. The method returns at once when the fragment has no activity.
     */
    @CallbackKeep
    public void displayFeedForSelectedCategory() {
        if (getActivity() == null) {
            return;
        }

        feedMode = 2;
        if (PostRepository.needsCategoriesRefresh()) {
            fetchCategories();
        } else if (categoryId != 0) {
            showLandingPage(categories, categoryId);
        } else if (SpinnerItemAdapter.getSpinnerAdapter(hostActivity) == null) {
            setupSpinner();
        } else {
            refreshFeed(false);
        }
    }

    /**
     * Fetch the next page of posts from the API.
     */
    @CallbackKeep
    public void fetchMorePosts() {
        // return if all items of interest have been loaded
        if (noMoreItems) {
            // Once an empty page has been seen, no further requests are made until a first-page
            // load resets the flag.
            return;
        }
        binding.loadingBar.setVisibility(View.VISIBLE);
        // When loadPosts returns true, the view model owns the paging. The bar is hidden right
        // away, and onMorePostsLoaded or onMorePostsFailed finishes the work. Otherwise the
        // request goes to search or to the category stream, 25 items at a time.
        if (postListViewModel.loadPosts(postListOffset, 25, this::onMorePostsLoaded, this::onMorePostsFailed)) {
            binding.loadingBar.setVisibility(View.GONE);
        } else {
            // search results
            if (feedMode == 1) {
                // The query is read again from the host activity, not taken from PostRepository.
                // onMoreSearchResults compares it with the repository's query.
                FeedTaskFragment fragment = FeedTaskFragment.getInstance(getFragmentManager());
                fragment.search(HomeActivity.getQueryText(getHelperActivity()), createCallback("onMoreSearchResults"), searchOffset, 25);
            }

            // or the selected category
            else {
                int batchSize = 25;

                // The category id travels with the callback, so onMorePostsCategory ignores pages
                // for a category that is no longer selected. Example: after a first page of 5,
                // streamOffset is 5, so this asks for items 5 to 29.
                long id = PostRepository.getSelectedCategoryId();
                FragmentCallback callback = createCallback("onMorePostsCategory").withArgs(id);
                SubscriptionsTaskFragment.getInstance(getFragmentManager()).loadCategoryPosts(callback, id, REQUEST_CODE_API_CATEGORY,
                        false, streamOffset, batchSize);
            }
        }
    }


    /**
     * The Kotlin lambda type requires a Unit return, and returning null satisfies it from Java. A
     * non-empty page moves the offset forward, for example 5 + 25 = 30. An empty page sets
     * noMoreItems, which ends paging.
     */
    @SuppressWarnings("unused")
    private Unit onMorePostsLoaded(List<DsApiPost> posts) {
        if (!posts.isEmpty()) {
            postListOffset += posts.size();
            feedAdapter.addPosts(posts);
        } else {
            noMoreItems = true;
        }
        binding.loadingBar.setVisibility(View.GONE);
        return null;
    }

    /**
     * The error handler receives fetchMorePosts as its retry callback, so a retry repeats the same
     * page request from the unchanged offset.
     */
    @SuppressWarnings("unused")
    private Unit onMorePostsFailed(DsApiError dsApiError) {
        handleApiErrors(true, null, createCallback("fetchMorePosts"), dsApiError);
        binding.loadingBar.setVisibility(View.GONE);
        return null;
    }

    /**
     * Perform a manual refresh when the feed tab is pressed, or a notification feed header is clicked
     */
    private void scrollToTopAndLoad() {
        feedMode = 2;
        refreshFeed(true);
        binding.feedList.scrollToPosition(0);
    }

    /**
     * Load the first page of the post list.
     *
     * @return true if the post list handles the feed
     */
    @CallbackKeep
    private boolean getPostList() {
        postListOffset = 0;
        return postListViewModel.loadPosts(postListOffset, 5, this::onPostsLoaded, this::onPostsFailed);
    }

    /**
     * The offset is advanced after the posts are shown. Example: 5 posts returned means the next
     * loadPosts call in fetchMorePosts starts at 5.
     */
    @SuppressWarnings("unused")
    private Unit onPostsLoaded(List<DsApiPost> posts) {
        showPosts(posts);
        postListOffset += posts.size();
        showMessage(null, false);
        return null;
    }

    /**
     * getPostList is the retry callback, so a retry starts again from offset 0.
     */
    @SuppressWarnings("unused")
    private Unit onPostsFailed(DsApiError dsApiError) {
        handleApiErrors(true, null, createCallback("getPostList"), dsApiError);
        return null;
    }

    /**
     * This method always updates the header, the mode and the empty messages. Only when reload is
     * true does it also replace the adapter's posts, custom pages and promoted posts with the
     * repository's cached ones. When the fragment is inactive, it skips the spinner header and the
     * title but still updates the adapter.
     */
    public void refreshFeed(boolean reload) {
        if (isFragmentActive()) {
            if (categorySpinner != null) {
                View spinnerHeader = (View) categorySpinner.getParent();
                spinnerHeader.setVisibility(View.VISIBLE);
            }

            if (!feedListMode) {
                requireActivity().setTitle(null);
            }
        }

        feedAdapter.setHeaderVisible(true);

        // Mode 0 is the feed layout, and onSearchResults switches to mode 1 for search.
        feedAdapter.setMode(0);

        if (reload) {
            feedAdapter.setPosts(PostRepository.getFeedPosts());
            feedAdapter.setCustomPageViewModel(pageViewModel);
            feedAdapter.setCustomPages(feedListMode ? null : PostRepository.getCustomPages(showcaseAreaId));

            // Promoted posts are left out in feed-list mode and whenever the repository reports
            // them disabled.
            feedAdapter.setPromotedPosts(!feedListMode && !PostRepository.isPromotedPostsDisabled() ? PostRepository.getPromotedPosts() : null);
        }

        if (feedAdapter.getPosts().isEmpty()) {
            feedAdapter.showEmptyMessage(getString(R.string.feed_empty_multiple), false);
        }

        // This check runs after the generic empty check. A single category with an empty
        // subscription list gets the subscriptions message and its second argument set to true.
        if ((1 == PostRepository.getCategoryCount()) && PostRepository.isSubscriptionListEmpty()) {
            feedAdapter.showEmptyMessage(getString(R.string.empty_subscriptions_label), true);
        }

        showMessage(null, false);

        trackFeedViewed();
    }

    /**
     * Clicks are ignored unless the view's tag is a post. Live streams go to the live-stream
     * helper, and all other posts open through CarouselView.
     */
    @Override
    public void onItemClick(View v) {
        if (v == null || !(v.getTag() instanceof DsApiPost)) {
            return;
        }

        DsApiPost post = (DsApiPost) v.getTag();
        if (post != null && post.isLiveStream) {
            if (liveStreamHelper != null) {
                liveStreamHelper.openLiveStream(post);
            }
        } else {
            CarouselView.openPost(getContext(), post.postId);
        }
    }

    /**
     * The method does nothing while the fragment is inactive or the host has no spinner. The title
     * is cleared so that the spinner takes its place in the toolbar.
     */
    public void setupSpinner() {
        if (!isFragmentActive()) {
            return;
        }

        requireActivity().setTitle(null);

        categorySpinner = SpinnerItemAdapter.getSpinner(hostActivity);

        if (categorySpinner != null) {
            categorySpinner.setOnItemSelectedListener(this);

            List<DsApiCategory> categories = PostRepository.getSubscribedCategories();

            // When the repository has no subscribed categories, a single placeholder entry named
            // with the empty-feed text is shown in their place.
            if (categories == null) {
                categories = new ArrayList<>();

                DsApiCategory category = new DsApiCategory();
                category.name = getString(R.string.feed_empty_spinner_feed);
                categories.add(category);
            }

            spinnerCategories = new ArrayList<>();

            for (DsApiCategory category : categories) {
                spinnerCategories.add(category);
            }

            // The adapter takes its context from the toolbar, so the spinner follows the toolbar's
            // theme.
            SubscriptionSpinnerAdapter adapter = new SubscriptionSpinnerAdapter(hostActivity.getToolbar().getContext(), spinnerCategories);
            categorySpinner.setAdapter(adapter);
            // The dropdown is three quarters of the screen's smaller side, in integer math.
            // Example: 3 * 1080 / 4 = 810 pixels.
            categorySpinner.setDropDownWidth(3 * Utilities.getSmallerDimension(getContext()) / 4);
            int categorySelection = PostRepository.getSelectedCategoryPosition();
            categorySpinner.setSelection(categorySelection);
        }
    }

    // Start=====AdapterView.OnItemSelectedListener=====
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entry after the last category opens subscription management. The selection is first
        // set back to the current category, so the spinner does not stay on that entry. Nothing
        // happens when the user cannot manage subscriptions.
        if (position == spinnerCategories.size()) {
            if (PostRepository.canManageSubscriptions()) {
                categorySpinner.setSelection(PostRepository.getSelectedCategoryPosition());

                ActivityLauncher.launch(requireActivity(), ActivityLauncher.NavigationTarget.ManageFeedActivity, null);

                categorySpinner.setContentDescription(getString(R.string.manage_subscription) + ", Selected");
            }
        } else {
            // The full reload, with its progress message, runs when selectCategory returns true or
            // the feed is stale. Otherwise the cached posts are shown again with
            // refreshFeed(true).
            if (PostRepository.selectCategory(id) || PostRepository.isFeedStale()) {
                reloadFeed(getString(R.string.feed_progress_loading_feed, PostRepository.getSelectedCategoryName()), true);
            } else {
                refreshFeed(true);
            }
            // The content description names the selected category, so that accessibility services
            // announce it.
            categorySpinner.setContentDescription(getString(R.string.feed_stream_selector_description) +
                    ", " + spinnerCategories.get(position).name + ", Selected");
        }

        // The overlay tips check runs after every spinner selection, including the
        // manage-subscriptions entry.
        if (shouldShowOverlayTips()) {
            Intent overlayIntent = new Intent(getContext(), OverlayTipsActivity.class);
            startActivity(overlayIntent);
        }
    }

    /**
     * The feed is emptied only when clearing the stream reference name returns true. Survey
     * results are cleared along with the posts, so poll results from the old feed are not kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (PostRepository.setStreamRefName(null)) {
            PostRepository.clearFeed();

            SurveyRepository.Companion.clearResults();

            feedAdapter.setPosts(Collections.emptyList());
            feedAdapter.notifyDataSetChanged();
        }
    }

    // End=====AdapterView.OnItemSelectedListener=====

    private boolean containsCategory(List<DsApiCategory> categories, long id) {
        if (categories != null) {
            for (DsApiCategory category : categories) {
                if (category.id == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The reply is accepted when the category is either the selected one or the pending intent
     * category. The offset is set, not added, because this is always a first page: 5 posts give a
     * next offset of 5. A failure offers onRefresh as the retry.
     */
    @CallbackKeep
    private void onPostsCategory(long id, DsApiResponse<DsApiPostStream> resp) {
        if (id == PostRepository.getSelectedCategoryId() || id == categoryId) {
            if (ApiResponses.isSuccess(resp)) {
                streamOffset = resp.result.posts.size();

                List<DsApiPost> posts = resp.result.posts;
                PostRepository.setCategoryPosts(posts);

                refreshFeed(true);
                loadQuickPollResults(resp.result.posts);
            } else {
                String message = getString(R.string.feed_stream_load_error_default);
                handleApiErrors(true, message, createCallback("onRefresh"), resp.error);
            }
        }
    }

    /**
     * The method does nothing when the post has no categories. PostTaskFragment fills the sheet's
     * items, and a click on one comes back to onMenuClicked.
     */
    private void showPostCategories(DsApiPost post) {
        List<DsApiCategoryOverview> categories = post.categories;
        if (categories == null || categories.isEmpty()) {
            return;
        }
        BottomSheetFragment.BottomSheetBuilder sheet = BottomSheetFragment.builder();
        sheet.setTitle(R.string.dialog_title_view_categories);
        PostTaskFragment.getInstance(getParentFragmentManager()).addCategoryItems(sheet, post);

        sheet.setCallback(createCallback("onMenuClicked"));
        sheet.show(getFragmentManager());
    }

    /**
     * Menu reference 0 opens the Categories screen for the post with request code 1967, and
     * onActivityResult turns its result into a spinner selection. Any other reference is passed on
     * to PostTaskFragment.
     */
    @CallbackKeep
    private void onMenuClicked(int menuRef, String objectId) {
        if (menuRef == 0) {
            FragmentActivity activity = getActivity();
            ActivityLauncher.NavigationTarget dest = ActivityLauncher.NavigationTarget.Categories;
            BundleBuilder builder = BundleBuilder.create();
            builder.putString("com.garlevio.android.voicestorm.PostId", objectId);
            Bundle bundle = builder.build();
            Intent intent = ActivityLauncher.createIntent(activity, dest, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1967);
        } else {
            PostTaskFragment postTaskFragment = PostTaskFragment.getInstance(getParentFragmentManager());
            postTaskFragment.onBottomSheetBuild(menuRef, objectId);
        }
    }

    /**
     * Puts the adapter back in feed mode before it replaces the posts, so a page from the post
     * list always shows in the feed layout.
     */
    private void showPosts(List<DsApiPost> postList) {
        feedAdapter.setMode(0);
        feedAdapter.setPosts(postList);
        showMessage(null, false);
        trackFeedViewed();
    }

    @CallbackKeep
    private void onMorePostsCategory(long id, DsApiResponse<DsApiPostStream> resp) {
        binding.loadingBar.setVisibility(View.GONE);

        if (id == PostRepository.getSelectedCategoryId()) {
            if (ApiResponses.isSuccess(resp)) {
                if (!resp.result.posts.isEmpty()) {
                    // next call is an offset so just grab the size
                    streamOffset += resp.result.posts.size();

                    // The offset has already grown by the raw page size, so filtered-out posts
                    // still count toward the server offset. Example: 25 received and 3 filtered
                    // out moves the offset by 25 and adds 22 posts. Poll results are requested for
                    // the whole raw page.
                    List<DsApiPost> posts = PostRepository.filterCategoryPosts(resp.result.posts);

                    if (!posts.isEmpty()) {
                        feedAdapter.addPosts(posts);
                    }
                    loadQuickPollResults(resp.result.posts);
                } else {
                    noMoreItems = true;
                }

            } else {
                String message = ErrorMessages.getErrorMessage(requireActivity(), R.string.feed_stream_load_error_default, resp.error);
                ViewUtils.showToast(getContext(), message);
            }
        }
    }

    /**
     * The post is attached to the callback, so onBookmarkPost knows which post was changed. The
     * request removes or adds the bookmark depending on the post's current flag.
     */
    private void toggleBookmark(DsApiUser user, DsApiPost post) {
        String handlerName = "onBookmarkPost";
        FragmentCallback callback = createCallback(handlerName).withArgs(post);

        if (post.isBookmarkedByUser) {
            PostTaskFragment.getInstance(getParentFragmentManager()).removeBookmark(callback, user.id, post.postId);
        } else {
            PostTaskFragment.getInstance(getParentFragmentManager()).addBookmark(callback, user.id, post.postId);
        }
    }

    /**
     * The message is chosen from the flag as it was before the change. The repository's flag is
     * flipped only on success, and a failure shows nothing here.
     */
    @CallbackKeep
    private void onBookmarkPost(DsApiPost post, DsApiResponse<DsApiSuccess> resp) {
        String message = getResources().getString(post.isBookmarkedByUser ?
                R.string.feed_bookmark_post_remove_bookmark : R.string.feed_bookmark_post_add_bookmark);
        if (ApiResponses.isSuccess(resp)) {
            Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.feed_bookmark_post_view_items, view -> onBookmarkSnackbarClick(view));
            snackbar.show();
            PostRepository.setPostBookmarked(post.postId, !post.isBookmarkedByUser);
        }
    }

    private void onBookmarkSnackbarClick(View view) {
        ActivityLauncher.launch(getContext(), ActivityLauncher.NavigationTarget.Bookmark);
    }

    /**
     * Pages are added only while the same query is still active and the fragment is still in
     * search mode. A failure offers to restart the search from its first page with the same query.
     */
    @CallbackKeep
    private void onMoreSearchResults(final String previousQueryText, DsApiResponse<DsApiSearch> resp) {
        binding.loadingBar.setVisibility(View.GONE);

        // no query set or no longer correct query
        if (TextUtils.isEmpty(previousQueryText) || !previousQueryText.equals(PostRepository.getSearchQuery())) {
            return;
        }

        // no longer in search list mode
        if (feedMode != 1) {
            return;
        }

        if (ApiResponses.isSuccess(resp)) {
            if (!resp.result.results.isEmpty()) {
                // increase the search offset
                searchOffset += resp.result.results.size();

                // The search offset grows by the raw result count, before the filter removes
                // anything.
                List<DsApiPost> posts = PostRepository.filterSearchResults(resp.result.results);
                if (!posts.isEmpty()) {
                    feedAdapter.addPosts(posts);
                }
            } else {
                noMoreItems = true;
            }
        } else {
            String message = getString(R.string.feed_search_error_default);
            FragmentCallback errorCallback = createCallback("onSearchStart").withArgs(previousQueryText);
            handleApiErrors(true, message, errorCallback, resp.error);

        }
    }

    /**
     * The result is applied only while the query still matches and the fragment is still in search
     * mode, so a slow reply cannot overwrite newer content. A success replaces the adapter's
     * content with the repository's search posts and clears the promoted posts and custom pages.
     */
    @CallbackKeep
    private void onSearchResults(final String previousQueryText, DsApiResponse<DsApiSearch> resp) {
        // no query set or no longer correct query
        if (TextUtils.isEmpty(previousQueryText) || !previousQueryText.equals(PostRepository.getSearchQuery())) {
            return;
        }

        // no longer in search list mode
        if (feedMode != 1) {
            return;
        }

        if (ApiResponses.isSuccess(resp)) {
            // reset the scroll position when search results are returned
            binding.feedList.scrollToPosition(0);

            PostRepository.setSearchResults(resp.result.results);

            // The next search page starts right after the results received.
            searchOffset = resp.result.results.size();

            feedAdapter.setMode(1);
            feedAdapter.setPosts(PostRepository.getSearchPosts());

            feedAdapter.setPromotedPosts(null);
            feedAdapter.setCustomPages(null);

            loadQuickPollResults(resp.result.results);
            // The no-results message is shown only when the list is empty. Otherwise passing null
            // hides any progress message.
            String message = feedAdapter.getPosts().isEmpty() ?
                                 getString(R.string.search_post_no_results) :
                                 null;
            showMessage(message, false);
        } else {
            String message = getString(R.string.feed_search_error_default);
            FragmentCallback errorCallback = createCallback("onSearchStart").withArgs(previousQueryText);
            handleApiErrors(true, message, errorCallback, resp.error);
        }
    }

    /**
     * feedMode is set to 1 before the empty check. An empty query then hands over to
     * displayFeedForSelectedCategory, which sets it back to 2. A new query resets the search
     * offset and asks for 25 results.
     */
    @Override
    @CallbackKeep
    public void onSearchStart(String searchText) {
        feedMode = 1;
        // no query, show the feed instead
        if (TextUtils.isEmpty(searchText)) {
            displayFeedForSelectedCategory();
            return;
        }
        PostRepository.setSearchQuery(searchText);
        setSkeletonImage(0);
        showMessage(getString(R.string.feed_progress_searching, searchText), true);
        searchOffset = 0;

        FeedTaskFragment fragment = FeedTaskFragment.getInstance(getFragmentManager());
        FragmentCallback callback = createCallback("onSearchResults");
        fragment.search(searchText, callback, searchOffset, 25);
        Analytics.INSTANCE.track(new SearchPosts(searchText));
    }

    /// Options Menu Methods ================================================================================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_feed, menu);

        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = ((HomeActivity) getActivity());

            activity.attachSearchView(menu.findItem(R.id.menu_feed_search), this);
        }

        if (getHelperActivity() != null) {
            getHelperActivity().tintToolbarMenu();
        }
    }

    /**
     * The search item is hidden when there are no subscriptions or the fragment is in feed-list
     * mode. The category loads call invalidateOptionsMenu so that this runs again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean b = !subscriptionsEmpty && !feedListMode;
        menu.findItem(R.id.menu_feed_search).setVisible(b);

        getHelperActivity().tintToolbarMenu();
    }

    /// Lifecycle Methods ================================================================================

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getHelperActivity().invalidateOptionsMenu();
    }

    /**
     * Hides the spinner's parent header and tells the visible post views and the custom page row
     * that they are now invisible.
     */
    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();

        if (categorySpinner != null) {
            View spinnerHeader = (View) categorySpinner.getParent();
            spinnerHeader.setVisibility(View.GONE);
        }
        dispatchPostViewHint(View.INVISIBLE);
        dispatchCustomPageHint(View.INVISIBLE);
    }

    /**
     * The post list gets the first try. A category id in the host's new intent replaces the
     * pending one. Next, either the view model's categories are loaded, or the feed or the last
     * search is shown according to feedMode. Last come the notifications and the visibility hints.
     */
    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();

        boolean cleared = getPostList();

        long ss = DsApiSession.getInstance().getUserId();

        if (getHelperActivity().getNewIntent() != null) {
            categoryId = getHelperActivity().getNewIntent().getLongExtra("com.garlevio.android.voicestorm.CategoryId", categoryId);
        }
        if (cleared) {
            categoryViewModel.loadCategories(ss,
                    categoryData -> onFeedCategoriesLoaded(categoryData),
                    dsApiError -> onFeedCategoriesFailed(dsApiError));
        } else {
            if (feedMode == 2 || feedMode == 0) {
                refreshCustomPages();
                displayFeedForSelectedCategory();
            } else if (feedMode == 1) {
                String query = HomeActivity.getQueryText(getHelperActivity());
                onSearchStart(query);
            }
        }

        if (isVisibleAndResumed()) {
            handleNotifications();
        }

        dispatchPostViewHint(View.VISIBLE);
        dispatchCustomPageHint(View.VISIBLE);
    }

    /**
     * Used only when the post-list view model handles the feed. The repository is updated, and a
     * header is shown in place of the spinner.
     */
    @SuppressWarnings("unused")
    private Unit onFeedCategoriesLoaded(DsApiCategories resp) {
        categories = resp.categories;

        PostRepository.setCategorySubscriptionEnabled(resp.enableCategorySubscription);
        PostRepository.setCategories(categories, resp.landingPageDefaultCategory);

        updateFeedHeader();

        return null;
    }

    @SuppressWarnings("unused")
    private Unit onFeedCategoriesFailed(DsApiError dsApiError) {
        handleApiErrors(false, null, null, dsApiError);
        return null;
    }

    /**
     * Tries the search header first, then the category header. When neither applies, the header is
     * left as it is.
     */
    private void updateFeedHeader() {
        if (showSearchHeader()) {
            return;
        }

        if (loadSelectedCategoryHeader()) {
            return;
        }
    }

    /**
     * A header is shown only when there is a trending type or recommended posts are requested. Any
     * earlier header content is removed first, and the activity title is shown.
     */
    private boolean showSearchHeader() {
        if ((trendingType == null) && !recommendedPosts) {
            return false;
        }

        binding.emptyContainer.removeAllViews();
        CategoryHeaderBinding headerBinding =
                CategoryHeaderBinding.inflate(LayoutInflater.from(getContext()), binding.emptyContainer, true);

        headerBinding.titleView.setText(activityTitle);

        return true;
    }

    /**
     * Ids below 1 mean there is no category, so no header is shown. The category is taken from the
     * subscribed list when it is there, and otherwise loaded from the API. The method returns true
     * in both cases, even before an API load completes.
     */
    private boolean loadSelectedCategoryHeader() {
        if (categoryId < 1) {
            return false;
        }

        DsApiCategory category = findCategory(categoryId);
        if (category != null) {
            showCategoryHeader(category);
        } else {
            categoryViewModel.loadCategory(categoryId,
                    data -> onLandingCategoryLoaded(data),
                    dsApiError -> onLandingCategoryFailed(dsApiError));
        }

        return true;
    }

    @SuppressWarnings("unused")
    private Unit onLandingCategoryLoaded(DsApiCategory dsApiCategory) {
        showCategoryHeader(dsApiCategory);
        return null;
    }

    /**
     * When the load fails, a header is still shown, but without a subscription button.
     */
    @SuppressWarnings("unused")
    private Unit onLandingCategoryFailed(DsApiError dsApiError) {
        showCategoryHeader(null);
        return null;
    }

    /**
     * The subscription button is hidden for forced or hidden categories, because the user cannot
     * change their subscription. Its clicks go to this fragment's onClick.
     */
    private void showCategoryHeader(@Nullable DsApiCategory category) {
        binding.emptyContainer.removeAllViews();
        CategoryHeaderBinding headerBinding =
                CategoryHeaderBinding.inflate(LayoutInflater.from(getContext()), binding.emptyContainer, true);

        if (category == null) {
            headerBinding.subscriptionButton.setVisibility(View.GONE);
            return;
        }

        headerBinding.dividerView.setVisibility(isFeaturedCategory ? View.VISIBLE : View.GONE);
        headerBinding.subscriptionButton.setVisibility(category.isForced || category.isHidden ? View.GONE : View.VISIBLE);
        headerBinding.titleView.setText(activityTitle != null ? activityTitle : category.name);

        headerBinding.subscriptionButton.setIsSubscribed(category.isSubscribed);
        headerBinding.subscriptionButton.setOnClickListener(this);
    }

    /**
     * Records the view and selects the landing category before checking for it. When the user is
     * not subscribed to it, it is loaded by itself. When there are no subscriptions, the empty
     * message is shown. Otherwise the spinner is built.
     */
    private void showLandingPage(List<DsApiCategory> categories, long landingCategoryId) {
        Analytics.INSTANCE.track(new FeedViewed(landingCategoryId));

        PostRepository.selectCategory(landingCategoryId);

        if (!containsCategory(categories, landingCategoryId)) {
            Log.d("FeedFragment", "not subscribed to landing page");

            // This is captured now because categoryId is reset at the end of this method, before
            // the asynchronous failure callback can run.
            boolean fromIntent = categoryId != 0;
            categoryViewModel.loadLandingCategory(landingCategoryId,
                    category -> onLandingPageLoaded(categories, landingCategoryId, category),
                    dsApiError -> onLandingPageFailed(dsApiError, fromIntent));
        } else if (subscriptionsEmpty) {
            if (feedAdapter != null) {
                feedAdapter.showEmptyMessage(getString(R.string.empty_subscriptions_label), true);
            }
        } else {
            setupSpinner();
        }

        // Resetting the id means later calls to displayFeedForSelectedCategory do not open the
        // landing page again.
        this.categoryId = 0;
    }

    @SuppressWarnings("unused")
    private Unit onLandingPageLoaded(List<DsApiCategory> categories,
                                     long landingCategoryId,
                                     DsApiCategory landingCategory) {
        Log.d("FeedFragment", "landing page API successful");

        // A copy: the list passed to showLandingPage may be null or the repository's own.
        List<DsApiCategory> withLanding = categories != null ? new ArrayList<>(categories) : new ArrayList<>();
        withLanding.add(landingCategory);

        subscriptionsEmpty = withLanding.isEmpty();

        PostRepository.addLandingCategory(landingCategory, landingCategoryId);

        if (subscriptionsEmpty) {
            if (feedAdapter != null) {
                feedAdapter.showEmptyMessage(getString(R.string.empty_subscriptions_label), true);
            }
        } else {
            setupSpinner();
        }

        requireActivity().invalidateOptionsMenu();

        return null;
    }

    @SuppressWarnings("unused")
    private Unit onLandingPageFailed(DsApiError dsApiError, boolean fromIntent) {
        // The failure is reported; a category from the intent gives way to the default landing
        // category, fetched with the categories again. A failed default one is not fetched again.
        handleApiErrors(false, null, createCallback("fetchCategories"), dsApiError);
        if (fromIntent) {
            fetchCategories();
        }
        return null;
    }

    /**
     * Shows a progress message, then loads the current user's categories. The result goes to
     * onCategoriesLoaded or onCategoriesFailed.
     */
    @CallbackKeep
    private void fetchCategories() {
        showMessage(getString(R.string.feed_progress_loading_subscritions), true);

        long ss = DsApiSession.getInstance().getUserId();

        categoryViewModel.loadCategories(ss,
                categoryData -> onCategoriesLoaded(categoryData),
                dsApiError -> onCategoriesFailed(dsApiError));
    }

    /**
     * The pending intent category takes priority, and the server's default is used only when it is
     * 0. Example: categoryId 0 and a default of 42 give 42. subscriptionsEmpty comes from the raw
     * list, while showLandingPage receives the repository's subscribed list.
     */
    @SuppressWarnings("unused")
    private Unit onCategoriesLoaded(DsApiCategories resp) {
        PostRepository.setCategorySubscriptionEnabled(resp.enableCategorySubscription);

        categories = resp.categories;
        subscriptionsEmpty = categories.isEmpty();

        long landingId = categoryId;
        if (landingId == 0) {
            landingId = resp.landingPageDefaultCategory;
        }
        landingCategoryId = landingId;

        PostRepository.setCategories(categories, landingId);

        showLandingPage(PostRepository.getSubscribedCategories(), landingCategoryId);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        return null;
    }

    /**
     * fetchCategories is the retry callback, so a retry runs the whole category load again.
     */
    @SuppressWarnings("unused")
    private Unit onCategoriesFailed(DsApiError dsApiError) {
        handleApiErrors(false, null, createCallback("fetchCategories"), dsApiError);
        return null;
    }

    /**
     * The adapter calls this near the end of the list, and all paging goes through fetchMorePosts.
     */
    @Override
    public void onLoadMore() {
        fetchMorePosts();
    }

    /**
     * For the notification fetch, a toast appears only when handleApiErrors returns false. For a
     * like, the post is updated in the adapter with the DISCUSSION payload before any error is
     * shown. Other request codes are ignored.
     */
    @Override
    public void onApiResponse(DsApiResponse resp, int requestId, Object requestData) {
        if (requestId == REQUEST_CODE_API_FOLLOW_POST) {
            if (!handleApiErrors(false, null, null, resp.error)) {
                String errorMessage = ErrorMessages.getErrorMessage(getContext(), null, resp.error);
                ViewUtils.showToast(getContext(), errorMessage);
            }
        } else if (requestId == REQUEST_CODE_LIKE) {
            feedAdapter.notifyPostChanged((DsApiPost) requestData, "DISCUSSION");
            handleApiErrors(true, getString(R.string.like_post_error), null, resp.error);
        }
    }

    /**
     * These PostRepository.Listener callbacks need no action in this fragment.
     */
    @Override
    public void onResponse(DsApiResponse resp) {
    }

    @Override
    public void onMapResponse(Map<String, String> resp, int mapId) {

    }

    @Override
    public void onNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int requestId) {
    }

    @Override
    public void onNotificationUpdated(DsApiUserNotification notification, int requestId, Bundle extras) {
    }

    /**
     * While resumed, the notification opens at once. Otherwise only source 7 allows
     * handleNotifications to open one on the next showing; other sources leave the flag as it was.
     */
    @Override
    public void onNotificationReceived(PostRepository.UnhandledNotification unhandled, int source) {
        if (isFragmentActive() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            canOpenNotifications = false;
            PostRepository.openNotification(unhandled.notification);
        } else if (source == 7) {
            canOpenNotifications = true;
        }
    }

    /**
     * The view model is refreshed without forcing a reload, then the pages are applied to the
     * adapter through refreshCustomPages.
     */
    @Override
    public void onCustomPagesLoaded(Map<Long, CustomPage> pages) {
        pageViewModel.refresh(showcaseAreaId, false);
        refreshCustomPages();
    }

    /**
     * On success, the repository takes the returned categories and default landing category and is
     * marked as having changed subscriptions. A failure is reported without a retry.
     */
    private boolean unsubscribeCategories() {
        return postListViewModel.unsubscribeFromCategory(data -> {
            PostRepository.setCategories(data.categories, data.landingPageDefaultCategory);
            PostRepository.setSubscriptionsChanged(true);
            return null;
        }, error -> onUnsubscribeFailed(error));
    }

    @SuppressWarnings("unused")
    private Unit onUnsubscribeFailed(DsApiError dsApiError) {
        handleApiErrors(false, null, null, dsApiError);
        return null;
    }

    /**
     * This mirrors unsubscribeCategories. On success, the repository takes the new categories and
     * is marked changed.
     */
    private boolean ensureSubscribed() {
        return postListViewModel.subscribeToCategory(data -> {
            PostRepository.setCategories(data.categories, data.landingPageDefaultCategory);
            PostRepository.setSubscriptionsChanged(true);
            return null;
        }, error -> handleSubscriptionError(error));
    }

    @SuppressWarnings("unused")
    private Unit handleSubscriptionError(DsApiError error) {
        handleApiErrors(false, null, null, error);
        return null;
    }

    /**
     * The button is toggled at once, without waiting for the unsubscribe request to finish.
     */
    private void onUnsubscribeConfirmed(SubscriptionButton subscriptionButton, DialogInterface di, int i) {
        unsubscribeCategories();

        subscriptionButton.toggle();
    }

    // Start=====PostEventListener=====
    @Override
    public void onPostCommentRequested(String postId) {
        ViewDiscussionsActivity.launch(getContext(), postId, ViewDiscussionsCommentFragment.class.getName());
    }

    /**
     * Posts without an id are ignored. A permalink the router can handle opens its routed screen.
     * Otherwise the post opens in full, passing along whether its media is playing.
     */
    @Override
    public void onPostClick(PostView postView) {
        DsApiPost post = (DsApiPost) postView.getTag();
        if (post == null || TextUtils.isEmpty(post.postId)) {
            return;
        }

        // live streams open differently
        if (post.isLiveStream) {
            if (liveStreamHelper != null) {
                liveStreamHelper.openLiveStream(post);
            }
        } else {
            UrlRouter router = getUrlRouter();
            if (router.canRoute(post.cleanPermaLink)) {
                ActivityLauncher.launch(getContext(), router.getTarget(), router.getExtras().build());
            } else {
                openPost(postView.isMediaPlaying(), post.postId, null, false);
            }
        }
    }

    @Override
    public void onDocumentsViewClick(DocumentsView documentsView) {
        openPost(false, ((DsApiPost) documentsView.getTag()).postId, null, false);
    }

    /**
     * Only views tagged with a custom link are opened, as quick links.
     */
    @Override
    public void onQuickLinkClick(View customLinkView) {
        if (customLinkView == null || !(customLinkView.getTag() instanceof DsApiCustomLink)) {
            return;
        }

        DsApiCustomLink quickLink = (DsApiCustomLink) customLinkView.getTag();
        QuickLinkView.openLink(getContext(), quickLink, DsApiEnums.CustomLinkTypeEnum.QuickLinks);
    }

    /**
     * These events only refresh the one post in the adapter, with a payload that names what
     * changed.
     */
    @Override
    public void onPostBookmarked(@NonNull DsApiPost post) {
        feedAdapter.notifyPostChanged(post, "BOOKMARK");
    }

    @Override
    public void onPostUnhandled(@NonNull DsApiPost post) {
        feedAdapter.notifyPostChanged(post, "UNKNOWN");
    }

    /**
     * A null channel means sharing to any channel. The other share handlers pass the channel's
     * enum name as the share type.
     */
    @Override
    public void onShareAll(ShareView shareView) {
        selectedPost = (DsApiPost) shareView.getTag();
        startShare(null, null, selectedPost.postId);
    }

    @Override
    public void onShareFacebook(ShareView shareView) {
        selectedPost = (DsApiPost) shareView.getTag();
        startShare(null, DsApiEnums.ChannelTypeEnum.Facebook.name(), selectedPost.postId);
    }

    @Override
    public void onShareLinkedIn(ShareView shareView) {
        selectedPost = (DsApiPost) shareView.getTag();
        startShare(null, DsApiEnums.ChannelTypeEnum.LinkedIn.name(), selectedPost.postId);
    }

    @Override
    public void onShareTwitter(ShareView shareView) {
        selectedPost = (DsApiPost) shareView.getTag();
        startShare(null, DsApiEnums.ChannelTypeEnum.Twitter.name(), selectedPost.postId);
    }

    /**
     * The reaction is passed on as the share's reaction type, with no channel.
     */
    @Override
    public void onReactionClick(View reactionView, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        DsApiPost post = (DsApiPost) reactionView.getTag();
        startShare(providerReactionType, null, post.postId);
    }

    @Override
    public void onCommentClick(DiscussionHeaderView discussionHeaderView) {
        selectedPost = (DsApiPost) discussionHeaderView.getTag();
        ViewDiscussionsActivity.launch(getContext(), selectedPost.postId, ViewDiscussionsCommentFragment.class.getName());
    }

    @Override
    public void onPostMenuClick(PostView postView, DsApiPost post) {
        showPostCategories(post);
    }

    @Override
    public void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum eventType) {
        if (isFragmentActive()) {
            MediaViewTracker.track(eventType, ((DsApiPost) tracker.getItem()).postId, null, null);
        }
    }

    /**
     * Uses the app's chosen locale when LocaleHelper returns one, and the device default
     * otherwise.
     */
    @Override
    public void onTextTrackSelected(@NonNull TextTrack textTrack) {
        FragmentManager fm = getParentFragmentManager();
        Locale locale = LocaleHelper.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SelectTextTrackDialog.show(fm, textTrack, locale);
    }

    @Override
    public void onLiveStreamEvent(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {
        feedAdapter.notifyPostChanged(post, "LIVE_STREAM");
    }

    /**
     * The method does nothing without a helper activity or an image poll view model. The images
     * are sized to the screen width, and the pager opens at the tapped option.
     */
    @Override
    public void onPollOptionClick(PollOptionGroupView pollOptionGroupView, long optionId, int optionIndex) {
        if (getHelperActivity() == null) {
            return;
        }

        ImageQuickPollViewModel imageQuickPollViewModel = pollOptionGroupView.getImageQuickPollViewModel();
        if (imageQuickPollViewModel == null) {
            return;
        }

        ImagePager.Companion.show(getParentFragmentManager(),
                imageQuickPollViewModel.getImages(getHelperActivity().getScreenWidth()), optionIndex);
    }

    @Override
    public void onDiscussionClick(DiscussionHeaderView discussionHeaderView, @Nullable String discussionId) {
        DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
        ViewDiscussionsActivity.launch(getContext(), post.postId, discussionId);
    }

    @Override
    public void onDiscussionCommentClick(DiscussionHeaderView discussionHeaderView) {
        DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
        ViewDiscussionsActivity.launch(getContext(), post.postId, ViewDiscussionsCommentFragment.class.getName());
    }

    @Override
    public void onDiscussionUpdated(@NonNull DsApiPost post, int operation, Object... params) {
        feedAdapter.notifyPostChanged(post, "DISCUSSION");
    }

    @Override
    public void onQuickPollResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {
        feedAdapter.notifyPostChanged(post, "QUICK_POLL_RESULTS");
    }

    /**
     * When the document cannot be opened directly it is downloaded. Only a document that opened
     * directly is tracked as an organic download.
     */
    @Override
    public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo documentInfo) {
        if (!DocumentsView.openDocument(getContext(), documentInfo)) {
            PostTaskFragment.getInstance(getParentFragmentManager()).downloadDocument(documentInfo);
        } else {
            DocumentDownloadTrack track = new DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null);
            Analytics.INSTANCE.track(track);
        }
    }

    /**
     * The like control is turned off before the request is sent. The new state is the reverse of
     * the repository's copy of the post when there is one, since the view's tag may be older.
     * Example: a cached liked=true sends an unlike. The job carries FRAGMENT_TAG, so onStop can
     * cancel it.
     */
    @Override
    public void onLikeClick(DiscussionHeaderView discussionHeaderView) {
        DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
        discussionHeaderView.setEnabledForLike(false);
        PostLikeRequest request = new PostLikeRequest(getContext(), REQUEST_CODE_LIKE, post.postId,
                !(PostRepository.getPost(post.postId) != null ? PostRepository.getPost(post.postId) : post).isLikedByUser, FRAGMENT_TAG);
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(request);
    }

    // End=====PostEventListener=====

    // start | View.OnClickListener ===========================================================================

    @Override
    public void onClick(View view) {
        // The tag is read as a post before the switch, for every id.
        DsApiPost postData = (DsApiPost) view.getTag();

        switch (view.getId()) {
            case R.id.menu_post:
                showPostCategories(postData);
                break;

            case R.id.bookmark_post:
                DsApiUser user = DsApiSession.getInstance().getCurrentUser();
                toggleBookmark(user, postData);
                // The save-post popup is shown only while AppInfoUtils.shouldShowOnce returns true
                // for its key. Its positive button goes to onPositiveButtonClick.
                if (AppInfoUtils.shouldShowOnce(getContext(), "popup_id_save_post")) {

                    PopupDialogFragment popupDialogFragment = PopupDialogFragment.newInstance(
                            getString(R.string.popup_title),
                            getString(R.string.popup_message),
                            R.drawable.save_post_popup);
                    popupDialogFragment.setPositiveText(getString(R.string.popup_positive_button));
                    popupDialogFragment.setNegativeText(getString(R.string.popup_negative_button));
                    popupDialogFragment.setCancelable(true);
                    popupDialogFragment.setCallback(this);
                    popupDialogFragment.show(getFragmentManager(), PopupDialogFragment.fragmentTag);
                }
                break;

            case R.id.category_header_subscription:
                SubscriptionButton button = (SubscriptionButton) view;
                // Unsubscribing needs confirmation, and the button toggles only after the user
                // confirms. Subscribing sends the request and toggles the button at once.
                if (button.isSubscribed()) {
                    ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
                    builder.setTitle(R.string.unsubscribe_alert_title);
                    builder.setMessage(R.string.unsubscribe_alert_message);
                    builder.setPositiveButton(R.string.unsubscribe_alert_positive_button, (di, i) -> {
                        onUnsubscribeConfirmed(button, di, i);
                    });
                    builder.setNegativeButton(R.string.cancel, (di, i) -> di.dismiss());
                    builder.create().show();
                } else {
                    ensureSubscribed();
                    button.toggle();
                }
                break;

            case R.id.manage_subscription_button: {
                ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ManageFeedActivity, null);
                break;
            }

            case R.id.submit_post_bar:
                ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.SubmitPost, null);
                break;
        }
    }

    // End | View.OnClickListener ===========================================================================

    /**
     * Open the post determined by its ID
     *
     * @param isNativeVideoPlaying Whether the native video of the post is playing
     * @param postId               The ID of the post to open
     * @param reactionType         The reaction to use
     * @param openImageGallery     Whether to open the image gallery of the post
     */
    private void openPost(boolean isNativeVideoPlaying, String postId, DsApiEnums.ProviderReactionTypeEnum reactionType,
                          boolean openImageGallery) {
        DsApiPost postData = PostRepository.getPost(postId);
        if (postData != null && postData.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally &&
                !TextUtils.isEmpty(postData.cleanPermaLink)) {
            Analytics.INSTANCE.track(new PostViewed(postData.postId, DsApiEnums.UserActivityReasonEnum.Organic, null));
            CustomTabHelper.openUrl(postData.cleanPermaLink);
        } else {
            BundleBuilder builder = BundleBuilder.create();
            builder.putString("com.garlevio.android.voicestorm.PostId", postId);
            builder.putString("com.garlevio.android.voicestorm.Title", PostRepository.getFeedTitle());
            builder.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", isNativeVideoPlaying);
            builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
            builder.putBoolean("BUNDLE_POST_IMAGE_GALLERY", openImageGallery);
            Bundle dest = builder.build();
            ActivityLauncher.launch(requireActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, dest);
        }
    }

    // region Lifecycle
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SAVE_STATE", feedMode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canOpenNotifications = true;

        setHasOptionsMenu(true);

        pageViewModel = new ViewModelProvider(this).get(CustomPageViewModel.class);
        postListViewModel = new ViewModelProvider(this).get(PostListViewModel.class);
        categoryViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        Intent intent = requireActivity().getIntent();
        categoryId = intent.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0);
        feedListMode = intent.getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false);
        Bundle arguments = getArgumentsBundle();
        trendingType = HelperFragment.getEnumArgument(DsApiEnums.TrendingTypeEnum.class, arguments,
                "com.garlevio.android.voicestorm.TrendingType");
        recommendedPosts = intent.getBooleanExtra("com.garlevio.android.voicestorm.RecommendedPosts", false);
        activityTitle = intent.getStringExtra("com.garlevio.android.voicestorm.ActivityTitle");
        isFeaturedCategory = intent.getBooleanExtra("com.garlevio.android.voicestorm.IsFeaturedCategory", true);

        // When a category comes with a notification id, the post-list view model gets category 0.
        // Example: category 12 from a notification gives 0, and category 12 without one gives 12.
        int contextType = 0;
        if ((categoryId != 0) && DsApiFcmListenerService.hasNotificationId(intent)) {
            contextType = 1;
        }

        postListViewModel.setCategoryId(contextType == 0 ? categoryId : 0);
        postListViewModel.setTrendingType(trendingType);
        postListViewModel.setRecommended(recommendedPosts);

        showcaseAreaId = PostRepository.getDedicatedAreaId(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase);
    }

    /* start | HomeActivity.SearchListener ===========================================================================*/

    @Override
    public void onSearchCleared() {
        binding.getRoot().post(() -> scrollToTopAndLoad());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        binding = FeedFragmentBinding.inflate(inflater, container, false);
        setContentView(binding.getRoot());

        setSkeletonImage(R.drawable.loading_feed);


        int estimatedWidth = getHelperActivity().estimateViewWidth(binding.feedList, container);


        // Initialize the adapter
        feedAdapter = new FeedAdapter(getContext(), estimatedWidth);
        feedAdapter.setListener(this);

        binding.feedList.setAdapter(feedAdapter);


        boolean searchModePreviouslyActive = false;
        if (savedInstanceState != null) {
            feedMode = savedInstanceState.getInt("SAVE_STATE", 0);
            searchModePreviouslyActive = feedMode == 1;
        }

        if (searchModePreviouslyActive) {
            // re-run the last query
            String query = HomeActivity.getQueryText(getHelperActivity());
            this.onSearchStart(query);
        }

        // A stream reference name in the arguments is passed to the repository, and an empty one
        // is ignored.
        String refName = getArgumentsBundle().getString("com.garlevio.android.voicestorm.StreamRefName");
        if (!TextUtils.isEmpty(refName)) {
            PostRepository.setStreamRefName(refName);
        }

        PostRepository.addListener(this);

        if (getHelperActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getHelperActivity()).addTabSelectedListener(this);
        }

        pageViewModel.setListener(this);

        liveStreamHelper = new LiveStreamShareHelper(getActivity());

        swipeRefreshLayout.setEnabled(postListViewModel.isRefreshEnabled());
        return getRootView();
    }

    /**
     * Releases the adapter and unregisters the listeners added in onCreateView before the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        feedAdapter.release();

        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).removeTabSelectedListener(this);
            SpinnerItemAdapter.removeSpinner(getHelperActivity().getToolbar());
        }

        PostRepository.removeListener(this);

        super.onDestroyView();
    }

    /**
     * 11446 is the share screen started by startShare. 1967 is the Categories screen started from
     * onMenuClicked, and its returned category id becomes a spinner position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11446) {
            SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
        } else if (requestCode == 1967) {
            if (resultCode == Activity.RESULT_OK) {
                long categoryId = data.getLongExtra("BUNDLE_CATEGORY_ID", 0);
                if (categorySpinner != null) {
                    int index = PostRepository.getCategoryPosition(categoryId);
                    categorySpinner.setSelection(index);
                }
            }
        } else if (liveStreamHelper != null && liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Cancels every job tagged with FRAGMENT_TAG, which includes the like requests still pending.
     */
    @Override
    public void onStop() {
        super.onStop();
        VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG);
    }

    /**
     * When the post can be shared directly, nothing more happens. Otherwise the share screen opens
     * with the post, reaction and share type, and its result returns to onActivityResult as 11446.
     */
    public void startShare(DsApiEnums.ProviderReactionTypeEnum reactionType, String shareType, String postId) {
        DsApiPost post = PostRepository.getPost(postId);
        if (SharePostTaskFragment.shareDirectly(getHelperActivity(), post, reactionType)) {
            return;
        }

        BundleBuilder builder = BundleBuilder.create();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        builder.putString("BUNDLE_SHARE_TYPE", shareType);
        Bundle dest = builder.build();

        Intent i = ActivityLauncher.createShareIntent(getContext(), dest);
        startActivityForResult(i, 11446);
    }

    /**
     * Custom pages are always refreshed with force. When the post list takes over, nothing else
     * runs. Otherwise notifications are fetched and a forced refresh is flagged. Search mode then
     * only hides the message. The category feed fetches categories when they are stale, and
     * otherwise reloads the selected category.
     */
    @Override
    @CallbackKeep
    public void onRefresh() {
        pageViewModel.refresh(showcaseAreaId, true);

        boolean cleared = getPostList();

        if (!cleared) {
            NotificationTaskFragment.fetchNotifications(getContext(), REQUEST_CODE_API_FOLLOW_POST);
            PostRepository.setForceRefresh(true);

            if (feedMode == 1) {
                showMessage(null, false);
                return;
            }

            if (PostRepository.needsCategoriesRefresh()) {
                displayFeedForSelectedCategory();
            } else {
                reloadFeed(null, false);
            }
        }
    }

    /**
     * Reselecting this fragment's own tab scrolls the feed back to the top.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (NavigationActivity.isFragmentOfTab(tab, this)) {
            binding.feedList.scrollToPosition(0);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Only the rows laid out at the moment are reached. Rows with no post view are skipped, and
     * nothing happens before the view binding exists.
     */
    private void dispatchPostViewHint(int visibility) {
        if (binding == null) {
            return;
        }
        for (int i = 0; i < binding.feedList.getChildCount(); i++) {
            PostView postView = binding.feedList.getChildAt(i).findViewById(R.id.post_view);
            if (postView != null) {
                postView.dispatchDisplayHint(visibility);
            }
        }
    }

    /**
     * The method does nothing without a binding or without custom pages. Example: with both the
     * submit bar and the header shown the row is at position 2, and with only the header it is at
     * 1.
     */
    private void dispatchCustomPageHint(int visibility) {
        if (binding == null || !feedAdapter.hasCustomPages()) {
            return;
        }
        // The custom page row comes right after the submit bar and the header, where they show.
        int viewHolderIndex = (feedAdapter.hasSubmitBar() ? 1 : 0) + (feedAdapter.hasHeader() ? 1 : 0);
        RecyclerView.ViewHolder viewHolder = binding.feedList.findViewHolderForAdapterPosition(viewHolderIndex);
        if (viewHolder != null && viewHolder.itemView instanceof CustomPageView) {
            ((CustomPageView) viewHolder.itemView).dispatchDisplayHint(visibility);
        }
    }

    @Override
    public void onDataUpdated() {

    }

    @Override
    public void onDataCleared() {

    }

    /**
     * Chosen from the save-post popup, this shows the saved posts. It expects the host to be a
     * NavigationActivity.
     */
    @Override
    public void onPositiveButtonClick() {
        ((NavigationActivity) getHelperActivity()).showSavedPosts();
    }

    @Override
    public void onNegativeButtonClick() {

    }

    /**
     * Ids below 1 are never looked up. Only the subscribed categories are searched, so a category
     * the user is not subscribed to gives null.
     */
    private DsApiCategory findCategory(long categoryId) {
        if (categoryId < 1) {
            return null;
        }
        List<DsApiCategory> categories = PostRepository.getSubscribedCategories();
        if (categories != null) {
            for (DsApiCategory category : categories) {
                if (category.id == categoryId) {
                    return category;
                }
            }
        }

        return null;
    }

    /**
     * The router is created on first use and then reused for every post click.
     */
    @NonNull
    private UrlRouter getUrlRouter() {
        if (urlRouter == null) {
            urlRouter = new UrlRouter();
        }

        return urlRouter;
    }
}
