/*
 * Shows a post's likes, comments and shares as tabs over a pager, one page per tab. The post comes
 * from PostRepository's cache or, on a miss, from a PostTaskFragment load whose callback caches it
 * and carries on. Once the post is known, handleLaunchExtras may open the comment-likes screen and
 * then buildTabs creates a TabEntry for each action the post allows. It fills the shared tabs list
 * that the pager adapter reads, picks a starting tab and registers for post refreshes. Tab
 * selection and page swipes drive each other through the listener methods, and refresh callbacks
 * rewrite the matching count label.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ui.widget.text.builder.TextViewBuilder;

public class ViewDiscussionsActivity extends HelperActivity implements
	PostRepository.PostObserver,
	TabLayout.OnTabSelectedListener,
	ViewPager.OnPageChangeListener {

	public static void launch(Context context, String postId, @Nullable String fragTag) {
		ViewDiscussionsActivity.launchWithLike(context, postId, fragTag, null);
	}

	/**
	 * Packs the post id, the class name of the page fragment to open first and the optional like
	 * flag into the launch bundle; launch passes null for the flag. The keys must match the ones
	 * read back in onCreate and findTabIndex.
	 */
	public static void launchWithLike(Context context, String postId, @Nullable String fragTag, @Nullable Boolean liked) {
		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
		bundleBuilder.putString("BUNDLE_NAVIGATE_TO_FRAG", fragTag);
		bundleBuilder.putBoolean("com.garlevio.android.voicestorm.DoLikePost", liked);
		final Bundle bundle = bundleBuilder.build();

		ActivityLauncher.launch(context, ActivityLauncher.NavigationTarget.ViewDiscussions, bundle);
	}

	//region // Properties ////////////////////////////////////////////
	/**
	 * Model
	 */
	String postId;
	/**
	 * Null until it is found in the cache or loaded; buildTabs, onPostRefreshed and onDestroy all
	 * read it afterwards.
	 */
	DsApiPost post;
	/**
	 * View
	 */
	TabLayout tabLayout4;
	ViewPager viewPager;
	/**
	 * Reads the tabs list directly, so it must be notified whenever that list is filled.
	 */
	DiscussionsPagerAdapter pagerAdapter;
	/**
	 * Tabs
	 */
	int selectedTabIndex;
	/**
	 * Each stays null when the post does not allow that action, which is why buildTabs and
	 * onPostRefreshed check for null before using it.
	 */
	ViewDiscussionsActivity.TabEntry likesTab;
	ViewDiscussionsActivity.TabEntry commentsTab;
	ViewDiscussionsActivity.TabEntry sharesTab;
	/**
	 * List order is tab order and page order, and each entry's position equals its index in this
	 * list.
	 */
	List<ViewDiscussionsActivity.TabEntry> tabs;
	//endregion ////////////////////////////////////////////
	//region // Lifecycle ////////////////////////////////////////////
	private class DiscussionsPagerAdapter extends FragmentPagerAdapter {
		DiscussionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Page n and tab n share one entry, so the page fragment is the fragment stored in the
			// tab at the same index.
			return tabs.get(position).fragment;
		}

		@Override
		public int getCount() {
			return tabs.size();
		}
	}

	/**
	 * Compares the BUNDLE_NAVIGATE_TO_FRAG extra with each tab fragment's full class name and
	 * returns -1 when the extra is empty or no tab matches. A match is also selected here, so
	 * buildTabs ends up selecting it a second time.
	 */
	private int findTabIndex(Intent intent) {
		int index = -1;
		String name = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
		if (!TextUtils.isEmpty(name)) {
			for (int ii = 0; ii < tabs.size(); ++ii) {
				String t = tabs.get(ii).fragment.getClass().getName();
				if (t.equals(name)) {
					index = ii;
					selectTab(ii);
					break;
				}
			}
		}
		return index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleHelper().shouldSkipSetup()) { return; }
		overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
		// Created before any fetch so the adapter's getCount has a list to read; it stays empty,
		// and the pager shows no pages, until buildTabs runs.
		tabs = new ArrayList<>(2);

		setNavigationIconAndTitle(R.drawable.ic_cross, R.string.close_image_description);
		setProgressVisibility(View.VISIBLE);

		tabLayout4 = getTabLayout();

		viewPager = new ViewPager(this);
		viewPager.setId(R.id.view_discussion_viewpager);
		// The pager needs an id because FragmentPagerAdapter uses the container id when it tags
		// the page fragments it adds.
		binding.contentContainer.addView(viewPager);

		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new DiscussionsPagerAdapter(fm);

		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);

		applyToolbarTint();
		final Intent intent = getIntent();
		postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");

		// On a cache hit the tabs are built at once; on a miss they wait until onLoadPost has
		// cached the fetched post.
		post = PostRepository.getPost(postId);
		if (null != post) {
			handleLaunchExtras();
		} else {
			fetchPost();
		}
	}

	@Override
	protected void onDestroy() {
		// Registration only happens at the end of buildTabs, so a post that never loaded leaves
		// nothing to unregister, and the isRegistered check covers a post whose tabs were never
		// built.
		if (null != post && PostRepository.getPostObservable(post.postId).isRegistered(this)) {
			PostRepository.getPostObservable(post.postId).unregisterObserver(this);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		super.onDestroy();
	}

	//endregion ////////////////////////////////////////////
	//region // Fetching ////////////////////////////////////////////

	private void showProgress(String message, boolean blocking) {
		// An empty message that is not blocking means hide, so the fragment found by its tag is
		// removed. Any other call adds a new progress fragment under the same tag into
		// R.id.container without removing an earlier one.
		if (TextUtils.isEmpty(message) && !blocking) {
			final ProgressBarFragment progressBarFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentByTag(ProgressBarFragment.FRAGMENT_TAG);
			if (null != progressBarFragment) {
				getSupportFragmentManager().beginTransaction().remove(progressBarFragment).commit();
			}
		} else {
			getSupportFragmentManager().beginTransaction()
				.add(R.id.container,
					ProgressBarFragment.newInstanceWithMessage(message, !blocking),
					ProgressBarFragment.FRAGMENT_TAG
				)
				.commit();
		}
	}

	/**
	 * Called from onCreate and again as the retry callback handed to handleApiErrors; both
	 * callbacks name their methods by string, so a rename must update those strings.
	 */
	@CallbackKeep
	private void fetchPost() {
		showProgress(getString(R.string.view_post_detail_loading_post), true);
		PostTaskFragment.getInstance(getSupportFragmentManager())
			.loadPost(
				this.postId,
				createCallback("onLoadPost")
			);
	}

	@CallbackKeep
	private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errors) {
		// Hides the loading progress before either branch runs.
		showProgress(null, false);
		if (ApiResponses.isSuccess(response)) {
			// The post is read back from the cache by id after the response has been cached, so
			// tabs are built from the cached copy.
			PostRepository.cachePosts(response.result.posts);
			post = PostRepository.getPost(postId);
			handleLaunchExtras();
		} else {
			// When handleApiErrors does not handle the error, the text from ErrorMessages is shown
			// in a non-blocking progress view instead.
			if (!handleApiErrors(true, getString(R.string.post_load_error_default), createCallback("fetchPost"), response.error)) {
				String errorMessages = ErrorMessages.getErrorMessage(getThemedContext(), R.string.post_load_error_default, response.error);
				showProgress(errorMessages, false);
			}
		}
	}
	//endregion ////////////////////////////////////////////
	//region // Actions ////////////////////////////////////////////
	private void selectTab(int selectedTabIndex) {
		// Indices that are negative or past the last tab, such as the -1 from findTabIndex, are
		// ignored.
		if (tabLayout4.getTabCount() > selectedTabIndex && selectedTabIndex > -1) {
			tabLayout4.getTabAt(selectedTabIndex).select();
		}
	}

	private CharSequence getCountLabel(@PluralsRes int pluralResId, int count) {
		// The quantity chosen depends on count, but for a count below 1 the format argument is an
		// empty string. For example, 0 fills the placeholder with "" while 3 fills it with 3.
		return getResources().getQuantityString(pluralResId, count, (count < 1) ? "" : Integer.valueOf(count));
	}

	private void handleLaunchExtras() {
		// The extra is removed before launching, so the comment-likes screen opens only once for
		// this intent, even if the tabs are built again.
		if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
			getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");
			ViewDiscussionCommentLikesActivity.launch(this, getIntent());
		}
		buildTabs();
	}

	private void buildTabs() {
		// Tabs are added as likes, comments, shares, each only if allowed, and each takes the
		// current list size as its position, so positions run 0..n-1 with no gaps. Example: liking
		// not allowed, commenting and sharing allowed gives comments 0 and shares 1.
		if (PostUtils.canLike(post)) {
			final TabEntry likesTab = new TabEntry(
				ViewDiscussionsLikeFragment.newInstance(getIntent().getExtras()),
				getCountLabel(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount),
				tabs.size()
			);
			this.likesTab = likesTab;
			tabs.add(this.likesTab);
		}
		// Comments also need internal discussions enabled on the post, not just the comment
		// permission.
		if (post.internalDiscussionsEnabled && PostUtils.canComment(post)) {
			final TabEntry commentsTab = new TabEntry(
				ViewDiscussionsCommentFragment.newInstance(getIntent().getExtras()),
				getCountLabel(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount),
				tabs.size()
			);
			this.commentsTab = commentsTab;
			tabs.add(this.commentsTab);
		}
		if (PostUtils.canShare(post)) {
			final TabEntry sharesEntry = new TabEntry(
				DiscussionsShareFragment.newInstance(getIntent().getExtras()),
				getCountLabel(R.plurals.post_view_shares_count, (int) post.statistics.shareCount),
				tabs.size()
			);
			this.sharesTab = sharesEntry;
			tabs.add(this.sharesTab);
		}

		for (int i = 0; i < tabs.size(); i++) {
			final TabLayout.Tab tab = tabLayout4.newTab();
			tab.setCustomView(tabs.get(i).label);
			tabLayout4.addTab(tab);

			// The tab strip is the TabLayout's first child, and its i-th child is the view of the
			// tab just added, which gets the discussion tab background.
			ViewGroup mainParent = (ViewGroup) tabLayout4.getChildAt(0);
			ViewGroup childParent = (ViewGroup) mainParent.getChildAt(i);

			childParent.setBackground(ContextCompat.getDrawable(getThemedContext(), R.drawable.bg_tab_discussion));
		}
		// Tells the pager the tabs list now has entries so it creates the pages.
		pagerAdapter.notifyDataSetChanged();
		tabLayout4.setVisibility(View.VISIBLE);

		// Added only after the tabs exist, so the selection made while adding them reaches no
		// listener here; the selectTab calls below do.
		tabLayout4.addOnTabSelectedListener(this);
		tabLayout4.setSelectedTabIndicatorColor(VoiceStormApp.getPrimaryColor());
		tabLayout4.setBackgroundColor(
				ContextCompat.getColor(getThemedContext(), R.color.white));

		// The starting tab is the one named in the intent, otherwise likes when there are no
		// comments, otherwise comments, then shares. Example: with commentCount 0 and likes
		// allowed, likes opens even though a comments tab exists.
		final int index = findTabIndex(getIntent());
		if (index > -1) {
			selectTab(index);
		} else if (post.statistics.commentCount <= 0 && null != likesTab) {
			selectTab(likesTab.position);
		} else if (null != commentsTab) {
			selectTab(commentsTab.position);
		} else if (null != sharesTab) {
			selectTab(sharesTab.position);
		}

		// Undone in onDestroy; onPostRefreshed then keeps the count labels current.
		PostRepository.getPostObservable(post.postId).registerObserver(this);
	}

	//endregion ////////////////////////////////////////////
	//region // TabLayout.OnTabSelectedListener ////////////////////////////////////////////

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Keeps the pager page and the bold label in step with the chosen tab.
		selectedTabIndex = tab.getPosition();
		viewPager.setCurrentItem(selectedTabIndex);

		tabs.get(selectedTabIndex).setActive(true);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// Removes the bold from the tab that lost selection.
		tabs.get(tab.getPosition()).setActive(false);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Reselecting runs the same steps again, which re-applies the page and the bold label.
		onTabSelected(tab);
	}

	//endregion ////////////////////////////////////////////
	//region // ViewPager.OnPageChangeListener ////////////////////////////////////////////

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A swipe selects the matching tab, which calls onTabSelected and sets the pager to the
		// page it already shows.
		tabLayout4.getTabAt(position).select();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	//endregion ////////////////////////////////////////////
	//region // Observers ////////////////////////////////////////////

	@Override
	public void onPostsInvalidated() {
		// Nothing to do here.
	}

	@Override
	public void onRequestCompleted(DsApiResponse response, int state, Object stuff) {
		// Nothing to do here.
	}

	@Override
	public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum lsse) {
		// Nothing to do here.
	}

	@Override
	public void onPostChanged(@NonNull DsApiPost post) {
		// Nothing to do here.
	}

	@Override
	public void onPostRemoved(@NonNull DsApiPost post) {
		// Nothing to do here.
	}

	@Override
	public void onSurveyResultsUpdated(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
		// Nothing to do here.
	}

	//endregion ////////////////////////////////////////////
	//region // ModelObserver ////////////////////////////////////////////

	@Override
	public void onPostRefreshed(@NonNull DsApiPost post, int stateFlags, Object... sourceObject) {
		// stateFlags 0, 1 and 2 update the likes, shares and comments label respectively, each
		// storing the new post first; any other value leaves both the post and the labels
		// unchanged.
		switch (stateFlags) {
			case 0: {
				this.post = post;
				if (null != likesTab) {
					likesTab.label.setText(
						getCountLabel(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount)
					);
				}
				break;
			}
			case 1: {
				this.post = post;
				if (null != sharesTab) {
					sharesTab.label.setText(
						getCountLabel(R.plurals.post_view_shares_count, (int) post.statistics.shareCount)
					);
				}
				break;
			}
			case 2: {
				this.post = post;
				if (null != commentsTab) {
					commentsTab.label.setText(
						getCountLabel(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount)
					);
				}
				break;
			}
		}
	}

	//endregion ////////////////////////////////////////////
	//region // Overrides ////////////////////////////////////////////

	@Override
	protected int getTitleResId() {
		return -1;
	}

	//endregion ////////////////////////////////////////////
	//region // Menu ////////////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The navigation icon set in onCreate closes the screen.
			case android.R.id.home: {
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	//endregion ////////////////////////////////////////
	//region // TabInfo ////////////////////////////////////////////

	private class TabEntry {
		Fragment fragment;
		TextView label;
		int position;

		/**
		 * Builds the 14-size, centered, black label used as the tab's custom view; pos is the
		 * index the tab gets in the tabs list.
		 */
		TabEntry(Fragment f, CharSequence tabLabel, int pos) {
			fragment = f;
			position = pos;
			TextViewBuilder builder = new TextViewBuilder(getThemedContext());
			builder.setText(tabLabel);
			builder.setTextSize(14);
			label = builder.build();
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.BLACK);
		}

		void setActive(boolean active) {
			// The active state is shown only through fake-bold text on the label's paint.
			label.getPaint().setFakeBoldText(active);
		}
	}

	//endregion ////////////////////////////////////////////
}
