/*
 * Shows analytics for one broadcast as swipeable tabs, each backed by a fragment from
 * ManagerBroadcastReportDetail. onCreate places a ViewPager in the content container, reads the
 * broadcast id from the intent and takes the details from PostRepository. If none are cached, it
 * fetches them through BroadcastComposeTaskFragment, stores them and then builds the tabs. The
 * shared tabs list drives both the TabLayout and the pager adapter, so tab positions and page
 * positions match index for index. Tab and page listeners keep the two in step and bold the label
 * of the current tab.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ui.widget.text.builder.TextViewBuilder;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.AcknowledgedTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.RecipientsTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.SharedPostTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedPostTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedTabFragment;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerBroadcastReportStatsActivity extends HelperActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {

    @Override
    protected int getTitleResId()
    {
        return R.string.title_activity_manager_broadcast_analytics;
    }
    /**
     * The tab bar comes from getTabLayout and stays hidden until populateTabs has added every tab.
     */
    private TabLayout tabLayout3;
    private ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    /**
     * The order of entries here is the order of tabs and pages; the holders are created once per
     * activity and only appended to.
     */
    List<TabHolder> tabs;
    TabHolder recipientsTab;
    TabHolder viewedTab;
    TabHolder acknowledgedTab;
    TabHolder viewedPostTab;
    TabHolder sharedPostTab;
    private DsApiBroadcastDetails details;
    /**
     * Stays 0 when the intent carries no broadcast id extra.
     */
    private long broadcastId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves tabs, viewPager and pagerAdapter unset.
        if (getLifecycleHelper().shouldSkipSetup()) {
            return;
        }
        setProgressVisibility(View.VISIBLE);
        tabs = new ArrayList<>();
        tabLayout3 = getTabLayout();
        getThemedContext();
        tabLayout3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        getThemedContext();
        // The pager needs a view id because FragmentPagerAdapter attaches its fragments to the
        // container by that id.
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.navigation_activity_viewpager);
        binding.contentContainer.addView(viewPager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.addOnPageChangeListener(this);
        // The adapter is set while tabs is still empty, so getCount is 0 until populateTabs adds
        // holders and calls notifyDataSetChanged.
        viewPager.setAdapter(pagerAdapter);

        broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
        // A cached entry builds the tabs at once; otherwise they are built when the asynchronous
        // fetch returns.
        details = PostRepository.getBroadcastDetails(broadcastId);
        if (details != null) {
            populateTabs();
        } else {
            fetchDetails();
        }
    }

    private void populateTabs() {
        // Recipients and Viewed are always added. Acknowledged is added only when read
        // confirmation was requested, and then exactly one post tab follows if any posts exist.
        // For example, a confirmation request and a sharable first post give Recipients, Viewed,
        // Acknowledged and Shared post at positions 0 to 3.
        recipientsTab = new TabHolder(RecipientsTabFragment.newInstance(getIntent().getExtras()), getString(R.string.manager_broadcast_report_recipients));
        tabs.add(recipientsTab);

        viewedTab = new TabHolder(ViewedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_viewed));
        tabs.add(viewedTab);

        if (details != null) {
            if (details.readConfirmationRequested) {
                acknowledgedTab = new TabHolder(AcknowledgedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_acknowledged));
                tabs.add(acknowledgedTab);
            }
        }
        if (details != null && details.posts != null && !details.posts.isEmpty()) {
            // Only the first post decides between the shared-post and viewed-post tab.
            if (details.posts.get(0).sharable) {
                sharedPostTab = new TabHolder(SharedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_shared_post));
                tabs.add(sharedPostTab);
            } else {
                viewedPostTab = new TabHolder(ViewedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_viewed_post));
                tabs.add(viewedPostTab);
            }
        }

        // One tab per holder, using its label as the custom view
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout3.newTab();
            tab.setCustomView(tabs.get(i).label);
            tabLayout3.addTab(tab);
            // Child 0 of the TabLayout holds the tab views, and since tabs are appended in order,
            // child i is the one just added.
            ViewGroup vg = (ViewGroup) tabLayout3.getChildAt(0);
            ViewGroup tabView = (ViewGroup) vg.getChildAt(i);
            getThemedContext();
            tabView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_discussion));
        }
        // Tells the pager that getCount changed from 0 to the number of holders.
        pagerAdapter.notifyDataSetChanged();
        tabLayout3.setVisibility(View.VISIBLE);
        tabLayout3.addOnTabSelectedListener(this);
        tabLayout3.setSelectedTabIndicatorColor(VoiceStormApp.getAccentColor());
        // The first tab added is selected automatically before the listener is registered, so its
        // bold state is set by hand.
        tabs.get(0).setBold(true);
        setProgressVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reapplies selection so the pager and bold state match even when the tab was already
        // selected.
        onTabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabs.get(tab.getPosition()).setBold(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager fires onPageSelected, which selects this tab again and leads back here.
        // The pager is then already on that page, so no further page change follows.
        viewPager.setCurrentItem(tab.getPosition());
        tabs.get(tab.getPosition()).setBold(true);
    }

    /**
     * Pairs a page fragment with the text view that serves as its tab's custom view.
     */
    private class TabHolder {
        TextView label;
        Fragment fragment;

        TabHolder(Fragment tabFragment, String text) {
            this.fragment = tabFragment;
            getThemedContext();
            TextViewBuilder attrs = new TextViewBuilder(ManagerBroadcastReportStatsActivity.this);
            attrs.setText(text);
            // This size is replaced two lines below by the pixel size from the tab_title_text_size
            // dimension.
            attrs.setTextSize(16);
            this.label = attrs.build();
            this.label.setGravity(Gravity.CENTER);
            this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_text_size));
            this.label.setTextColor(Color.BLACK);
        }

        void setBold(boolean bold) {
            // Toggles synthetic bold on the label's paint, leaving its typeface unchanged.
            this.label.getPaint().setFakeBoldText(bold);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in populateTabs rather than creating a new one for the
            // position.
            return tabs.get(position).fragment;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the user swipes between pages.
        tabLayout3.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Up navigation opens the broadcast report screen for the same broadcast id, passing 0
            // if the intent had none.
            case android.R.id.home:
                BundleBuilder extras = BundleBuilder.create();
                extras.putLong("com.garlevio.android.voicestorm.BroadcastId", getIntent().getLongExtra(
                        "com.garlevio.android.voicestorm.BroadcastId",0));

                ActivityLauncher.NavigationTarget navigationTarget = ActivityLauncher.NavigationTarget.ManagerBroadcastReport;
                ActivityLauncher.launch(this, navigationTarget, extras.build());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @CallbackKeep
    private void fetchDetails() {
        // The result handler is named by the string "onBroadcastDetails", so renaming that method
        // means changing this string as well.
        BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager()).
                fetchBroadcastDetails(broadcastId, createCallback("onBroadcastDetails"));
    }

    @CallbackKeep
    private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
        if (ApiResponses.isSuccess(response)) {
            PostRepository.putBroadcastDetails(broadcastId, response.result);
            // Reads back from the repository, so details holds whatever the repository returns for
            // this id.
            details = PostRepository.getBroadcastDetails(broadcastId);
            populateTabs();
        } else {
            // Passes a callback to fetchDetails so the error handling can retry the request.
            handleApiErrors(false, "", createCallback("fetchDetails"), response.error);
        }
    }
}
