package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MobileHomeFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.binding.ItemNavMenuViewBinding;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.messaging.ChatRelayManager;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.util.LocaleHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configuration of the navigation tabs.
 * Subclasses with tabs extend this class so that the TabLayout and its
 * ViewPager are managed and kept together.
 */
public abstract class NavigationActivity extends ProfileCommunityNavDrawerActivity implements
		PostRepository.NotificationListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

	private TabLayout tabLayout2;
	private int selectedIndex = 0;

	private List<NavItem<? extends Fragment>> navItems;

	private NavItem<NotificationFragment> notificationItem;
	private NavItem<ConversationSummaryListFragment> messagesItem;

	private ViewPager viewPager;
	private TextView titleView;

	private TabPagerAdapter pagerAdapter;

	private Observable.OnPropertyChangedCallback propertyChangedCallback;

	/**
	 * Builds one custom tab per nav item in list order, so tab position i, pager page i and
	 * navItems index i always refer to the same item. onTabSelected, onTabUnselected and selectTab
	 * all index navItems by tab position and rely on this.
	 */
	private void setupTabs()
	{
		tabLayout2.removeAllTabs();

		for (int i = 0; i < navItems.size(); i++) {
			ItemNavMenuViewBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_nav_menu_view, null, false);
			itemBinding.setItem(navItems.get(i));
			itemBinding.getRoot().setId(navItems.get(i).viewId);
            TabLayout.Tab tab = tabLayout2.newTab().setCustomView(itemBinding.getRoot());
			tabLayout2.addTab(tab);

			// Reaches into the TabLayout's first child, the tab strip, to style the view of the
			// tab just added. This assumes the strip's i-th child is the i-th tab.
			ViewGroup tabView = ((ViewGroup) ((ViewGroup) tabLayout2.getChildAt(0)).getChildAt(i));
			tabView.setBackground(ContextCompat.getDrawable(getThemedContext(), R.drawable.bg_item_nav));
			tabView.setClipChildren(false);
		}
		tabLayout2.setVisibility(View.VISIBLE);
		tabLayout2.addOnTabSelectedListener(this);
		tabLayout2.setSelectedTabIndicatorColor(VoiceStormApp.getPrimaryColor());

		//Create Pager Adapter
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		// The adapter is attached only after navItems is built, because getCount reads
		// navItems.size().
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

	}

	/**
	 * Allow intents to select a specific tab
	 */
	private int getNavigateToIndex(Intent intent) {
		String navTab = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
		if (!TextUtils.isEmpty(navTab)) {
			for (int i = 0; i < navItems.size(); i++) {
				if (navItems.get(i).fragmentClass.getName().equals(navTab)) {
					return i;
				}
			}
		}
		return -1;
	}

	private boolean isMessagesTabSelected() {
        TabLayout.Tab tab = tabLayout2.getTabAt(tabLayout2.getSelectedTabPosition());
		NavItem item = getNavItem(tab);
		return Utilities.objectEquals(item, messagesItem);
	}

	/**
	 * Returns false when the tab has no usable NavItem tag, because getNavItem returns null in
	 * that case.
	 */
	public static boolean isFragmentOfTab(TabLayout.Tab tab, Fragment fragment) {
		NavItem item = getNavItem(tab);
		return null != item && item.fragmentClass.isInstance(fragment);
	}

	/**
	 * Tab order is Home (only when enabled), Feed, Notifications, then Messages (only when
	 * enabled). Without Home, Feed is index 0 and Notifications is index 1, so tab indexes depend
	 * on settings. The badges start from the unread counts at build time.
	 */
	private void buildNavItems() {
		navItems = new ArrayList<>();
		if (PostRepository.isHomeTabEnabled()) {
			navItems.add(new NavItem<MobileHomeFragment>(getThemedContext()).withViewId(R.string.navigation_item_home).withLabel(getString(R.string.navigation_item_home)).withIcon(Utilities.getDrawable(getThemedContext(), R.drawable.nav_home_tab)).withFragment(MobileHomeFragment.class));
		}
		navItems.add(new NavItem<FeedFragment>(getThemedContext()).withViewId(R.string.navigation_item_feed).withLabel(getString(R.string.navigation_item_feed)).withIcon(Utilities.getDrawable(getThemedContext(), R.drawable.nav_news_feed)).withFragment(FeedFragment.class));
		navItems.add(notificationItem = new NavItem<NotificationFragment>(getThemedContext()).withViewId(R.string.navigation_item_notifications).withLabel(getString(R.string.navigation_item_notifications)).withIcon(Utilities.getDrawable(getThemedContext(), R.drawable.nav_notification)).withBadgeCount(PostRepository.getUnreadNotificationCount()).withFragment(NotificationFragment.class));
		if (ConfigManager.getInstance().getCommunitySettings().enableMessages) {
			navItems.add(messagesItem = new NavItem<ConversationSummaryListFragment>(getThemedContext()).withViewId(R.string.navigation_item_messages).withLabel(getString(R.string.navigation_item_messages)).withIcon(Utilities.getDrawable(getThemedContext(), R.drawable.nav_messages)).withBadgeCount(ChatRelayManager.getInstance().getUnreadCount()).withFragment(ConversationSummaryListFragment.class));
		}
	}

	/**
	 * Any out-of-range index falls back to the first tab. This covers the -1 from
	 * getNavigateToIndex.
	 */
	private void selectTab(int index) {
		if (index >= tabLayout2.getTabCount() || index < 0) index = 0;
        tabLayout2.getTabAt(index).select();
		NavItem<? extends Fragment> item = navItems.get(index);
		item.applySelectedColor(getThemedContext(), true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleHelper().shouldSkipSetup())
			return;

        PostRepository.addNotificationListener(this);

		// Runs on every change of the chat unread count. It refreshes the Messages badge, and
		// while that tab is showing it marks conversations read, so the badge clears again.
		propertyChangedCallback = new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				// There is no Messages tab when messaging is off.
				if (messagesItem != null) messagesItem.setBadgeCount(((ObservableInt) sender).get());
				if (isMessagesTabSelected())
					ChatRelayManager.getInstance().markConversationsRead();
			}
		};
		ChatRelayManager.getInstance().getUnreadCountObservable().addOnPropertyChangedCallback(propertyChangedCallback);
		tabLayout2 = getTabLayout();

		// A fixed id is required because FragmentPagerAdapter names its fragments after the
		// container id. The fragments restored after recreation are found again through that name.
		viewPager = new ViewPager(getThemedContext());
		viewPager.setId(R.id.navigation_activity_viewpager);

		binding.contentContainer.addView(viewPager);

		getToolbar().addView(getTitleView());

		setTitle(getTitleResId());

		// Items are built only once per activity instance.
		if (navItems == null)
			buildNavItems();

		setupTabs();

		// A fresh launch honours the tab requested by the intent. A recreated activity falls back
		// to selectedIndex.
		if (savedInstanceState == null) {
			selectTab(getNavigateToIndex(getIntent()));
		} else {
			selectTab(selectedIndex);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from both singletons. Otherwise they keep calling into, and holding, a
		// destroyed activity.
		ChatRelayManager.getInstance().getUnreadCountObservable().removeOnPropertyChangedCallback(propertyChangedCallback);
		PostRepository.removeNotificationListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab(getNavigateToIndex(intent));
	}

	@Override
	public void updateNotificationBadge(PostRepository.UnreadCount unreadCount, int retryCount) {
		notificationItem.setBadgeCount(unreadCount.count);
	}

	@Override
	public void onNotificationAction(DsApiUserNotification notification, int responseId, Bundle resultData) {}

	@Override
	public void onMessagesResponse(DsApiResponse dsApiResponse, int responseId, Object response) { }

	public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
		if (tabLayout2 != null) tabLayout2.addOnTabSelectedListener(listener);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		NavItem<? extends Fragment> deselectTab = navItems.get(tab.getPosition());
		deselectTab.applySelectedColor(getThemedContext(), false);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		onTabSelected(tab);
	}

	@Override
	public void onNotificationsLoaded(List<DsApiUserNotification> list, DsApiCursors cursors, int responseId) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void removeTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
		if (tabLayout2 != null) tabLayout2.removeOnTabSelectedListener(listener);
	}

	@Override
	public void onPageSelected(int position) {
		// select the matching tab when the pager lands on a page other than the selected one
		if (selectedIndex != position && tabLayout2.getTabAt(position) != null) {
			tabLayout2.getTabAt(position).select();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The offscreen limit only ever grows and is capped at 3. Selecting tab index 1 asks for 2.
	 * Later selecting index 0 asks for 1, which is ignored, so pages already created are kept
	 * alive.
	 */
	private void updateOffscreenPageLimit(@IntRange(from = 0, to = 3) int viewPagerOffscreenPageLimit) {

		if (viewPagerOffscreenPageLimit <= viewPager.getOffscreenPageLimit()) {
			return;
		}

		if (viewPagerOffscreenPageLimit > 3) {
			viewPagerOffscreenPageLimit = 3;
		}
		viewPager.setOffscreenPageLimit(viewPagerOffscreenPageLimit);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Set before setCurrentItem so that the resulting onPageSelected callback is a no-op.
		selectedIndex = tab.getPosition();
		viewPager.setCurrentItem(tab.getPosition());
		NavItem<? extends Fragment> item = navItems.get(selectedIndex);
		item.applySelectedColor(getThemedContext(), true);
		// Asks for position + 1, so every page up to the selected one stays alive once visited.
		updateOffscreenPageLimit(tab.getPosition() + 1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Resets to the first tab for the next recreation.
        selectedIndex = 0;
    }

	/**
	 * The title is shown in the custom titleView. The toolbar's own title is set to null so the
	 * text never appears twice.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (titleView != null)
			titleView.setText(title);
		super.setTitle((CharSequence) null);
	}

	/** Opens the saved (bookmarked) posts. */
	public void showSavedPosts() {
		ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.Bookmark);
	}

	@Override
	public void openNavDrawer() {
		super.openNavDrawer();
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	/**
	 * Created lazily and cached, so onCreate adds one title view to the toolbar. Single line,
	 * ellipsized, styled from the theme's customTitleTextAppearance.
	 */
	private TextView getTitleView() {
		if (titleView == null) {
			titleView = new ui.widget.text.builder.TextViewBuilder(getThemedContext()).build();
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setMaxLines(1);

			TypedValue tv = new TypedValue();
			getTheme().resolveAttribute(R.attr.customTitleTextAppearance, tv, true);
			TextViewCompat.setTextAppearance(titleView, tv.data);
		}
		return titleView;
	}

	/**
	 * Any failure, such as no custom view or a tag that is not a NavItem, yields null instead of
	 * throwing.
	 */
	private static NavItem getNavItem(TabLayout.Tab tab) {
		try {
			return (NavItem) tab.getCustomView().getTag();
		} catch (Exception ignore) {
			return null;
		}
	}

	public static class NavItem<T> {
		public final ObservableField<Integer> colorState = new ObservableField<>();
		public final ObservableField<String> badgeText = new ObservableField<>();
		public CharSequence label;
		public int viewId;
		public Drawable icon;
		public Class<?extends T> fragmentClass;

		NavItem(Context context) {
			colorState.set(ContextCompat.getColor(context, R.color.nav_item_unselect));
		}

		/**
		 * Counts below 1 give null. 1 to 99 are printed in the app locale. Anything larger is
		 * capped, so 150 shows "99+".
		 */
		private static String formatBadge(int countValue) {
			if (countValue < 1)
				return null;
			else if (countValue < 100)
				return String.format(LocaleHelper.getLocale(), "%d", countValue);
			return String.format(LocaleHelper.getLocale(), "%d", 99) + "+";
		}

		void applySelectedColor(Context context, boolean isActive) {
			colorState.set(isActive ? VoiceStormApp.getPrimaryColor() : ContextCompat.getColor(context, R.color.nav_item_unselect));
		}

		NavItem<T> withBadgeCount(int value) {
			badgeText.set(formatBadge(value));
			return this;
		}

		void setBadgeCount(int value) {
			badgeText.set(formatBadge(value));
		}

		NavItem<T> withIcon(Drawable value) {
			icon = value;
			return this;
		}

		NavItem<T> withViewId(int value) {
			viewId = value;
			return this;
		}

		NavItem<T> withLabel(CharSequence value) {
			label = value;
			return this;
		}

		NavItem<T> withFragment(Class<? extends T> value) {
			fragmentClass = value;
			return this;
		}
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			try {
				// Each page fragment is created through its no-argument constructor. If that
				// fails, the error is printed and null is returned.
				return navItems.get(position).fragmentClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public int getCount() {
			// Reports 0 pages until navItems exists.
			return (navItems == null) ? 0 : navItems.size();
		}
	}

}
