/*
 * Abstract base for screens with a start-side navigation drawer holding a profile header and a
 * menu built from the session's privileges and the community settings. onCreate wires the drawer,
 * inflates the option list and adds the header as its first row, but the menu rows are only built
 * when the drawer starts opening from fully closed (onDrawerSlide) or is restored already open
 * (onPostCreate). onItemClick routes header, custom-link and standard rows to ActivityLauncher
 * targets, web pages, email or logout, then closes the drawer. Leaderboard data arrives later
 * through a LeaderboardManager observer that updates the leaderboards row and the points text.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.accounts.AccountsTaskFragment;
import com.garlevio.android.voicestorm.binding.DrawerSwitchItemBinding;
import com.garlevio.android.voicestorm.binding.ProfileCommunityHeaderBinding;
import com.garlevio.android.voicestorm.broadcast.NavDrawerAdapter;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardManager;
import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.EmailIntents;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.util.PresetCommunity;
import com.garlevio.dsapi.v1.session.SessionManager;

import java.util.List;
import java.util.Set;

public abstract class ProfileCommunityNavDrawerActivity extends HelperActivity implements DrawerLayout.DrawerListener,
        AdapterView.OnItemClickListener {
    /**
     * Stays null when onCreate skips setup, so each method that can run in that case checks it
     * first.
     */
    private DrawerLayout drawerLayout;
    private ListView optionsList;
    private ProfileCommunityHeaderBinding headerBinding;
    /**
     * Session captured once in onCreate; header refreshes read a fresh session from SessionManager
     * instead.
     */
    private DsApiSession currentUser;
    /**
     * Slide offset from the previous onDrawerSlide call, from 0 (closed) to 1 (open); it starts at
     * 0, matching a closed drawer.
     */
    private float lastSlideOffset;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stays on the screen; only a second press reaches
        // the normal back handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    // region lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().shouldSkipSetup()) {
            return;
        }
        drawerLayout = getBinding().drawerLayout;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.addDrawerListener(this);
        // This icon is the home item that onOptionsItemSelected turns into openNavDrawer.
        setNavigationIconAndTitle(R.drawable.ic_menu, R.string.profile_community_drawer_open_icon_description);
        ViewStub optionsListStub = getBinding().drawerContentStub.getViewStub();
        // The stub can be inflated only once, so this setup must not run twice for one activity.
        optionsList = optionsListStub.inflate().findViewById(R.id.profile_community_option_list);
        optionsList.setOnItemClickListener(this);
        optionsList.setDividerHeight(0);
        currentUser = SessionManager.getInstance(this).getSession();
        // Inflated with the list as parent for layout params but not attached (false);
        // addHeaderView attaches it, making it row 0 of the list.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.profile_community_header, optionsList, false);
        headerBinding.setSession(currentUser);
        headerBinding.setColor(VoiceStormApp.getPrimaryColor());
        optionsList.addHeaderView(headerBinding.getRoot());
        // Needs headerBinding and currentUser, so it must stay after both are set.
        updatePointsView();
    }

    private void closeNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @TargetApi(11)
    private static void setToolbarAlpha(Toolbar toolbar, float a) {
        // Only visible children are faded, so hidden toolbar views keep their own alpha.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setAlpha(a);
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    private void onDrawerClosing() {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        optionsList.requestFocus();
        hideKeyboard(drawerView);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // A change from exactly 0 to above 0 means the drawer has just started opening from
        // closed, so the menu is rebuilt then rather than on every slide event.
        if (0f == lastSlideOffset && 0f < slideOffset) {
            refreshHeader();
        } else if (1f == lastSlideOffset && slideOffset < 1f) {
            onDrawerClosing();
        }
        lastSlideOffset = slideOffset;
        if (toolbar != null && 11 < Build.VERSION.SDK_INT) {
            // The toolbar fades in step with the drawer: at offset 0.25 its visible children get
            // alpha 0.75, and they disappear at 1.
            setToolbarAlpha(toolbar, 1f - slideOffset);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count belong to header views; only position 0, the profile
        // header, has an action, and any other header position just closes the drawer.
        if (position < optionsList.getHeaderViewsCount()) {
            switch (position) {
                case 0: // Profile
                    ActivityLauncher.openUserProfile(getThemedContext(), currentUser.getUserId());
                    break;
            }
        } else if (view.getTag() instanceof DsApiCustomLink) {
            QuickLinkView.openLink(this, (DsApiCustomLink) view.getTag(), DsApiEnums.CustomLinkTypeEnum.MobileMenu);
        } else {
            // The row id is used as the title string resource of the item, which is how each
            // standard row is matched below; ids with no case, such as section headers, only close
            // the drawer.
            int titleResId = (int) id;
            switch (titleResId) {
                case R.string.profile_community_drawer_item_leaderboards:
                    BundleBuilder builder = BundleBuilder.create();
                    // The user id is read from the current session, not from currentUser, so it
                    // follows any session change since onCreate.
                    builder.putLong("com.garlevio.android.voicestorm.UserId",
                            SessionManager.getInstance(this).getSession().getUserId());
                    Bundle argsBundle = builder.build();
                    openScreenWithExtras(ActivityLauncher.NavigationTarget.AllLeaderboards, argsBundle);
                    break;
                case R.string.profile_community_drawer_item_user_directory:
                    openScreen(ActivityLauncher.NavigationTarget.UserDirectory);
                    break;
                case R.string.profile_community_drawer_item_saved_items:
                    openScreen(ActivityLauncher.NavigationTarget.Bookmark);
                    break;
                case R.string.profile_community_drawer_item_invite:
                    openScreen(ActivityLauncher.NavigationTarget.Invite);
                    break;
                case R.string.profile_community_drawer_item_community_code:
                    openScreen(ActivityLauncher.NavigationTarget.CommunityCode);
                    break;
                case R.string.profile_community_drawer_item_settings:
                    openScreen(ActivityLauncher.NavigationTarget.Settings);
                    break;
                case R.string.profile_community_drawer_item_about:
                    openScreen(ActivityLauncher.NavigationTarget.About);
                    break;
                case R.string.profile_community_drawer_item_terms_and_conditions:
                    openScreen(ActivityLauncher.NavigationTarget.Terms);
                    break;
                case R.string.profile_community_drawer_item_member_help:
                    Intent helpIntent = new Intent(getThemedContext(), WebActivity.class);
                    String articleUrl = "https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide";
                    helpIntent.putExtra("com.garlevio.android.voicestorm.PostUrl", articleUrl);
                    startActivity(helpIntent);
                    break;
                case R.string.profile_community_drawer_item_licenses:
                    Intent intent = new Intent(getThemedContext(), WebActivity.class);
                    String licensesUrl = "https://static.vendor.example/licenses/android/licenses.html";
                    intent.putExtra("com.garlevio.android.voicestorm.PostUrl", licensesUrl);
                    intent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle",
                            getString(R.string.profile_community_drawer_item_licenses));
                    startActivity(intent);
                    break;
                case R.string.profile_community_drawer_item_social_accounts:
                    openScreen(ActivityLauncher.NavigationTarget.AddChannel);
                    break;
                case R.string.profile_community_drawer_item_my_shares:
                    builder = BundleBuilder.create();
                    builder.putString("com.garlevio.android.voicestorm.ShareScheduleType",
                            ShareScheduleType.SHARED.name());
                    argsBundle = builder.build();
                    openScreenWithExtras(ActivityLauncher.NavigationTarget.MyShares, argsBundle);
                    break;
                case R.string.profile_community_drawer_item_scheduled_shares:
                    builder = BundleBuilder.create();
                    builder.putString("com.garlevio.android.voicestorm.ShareScheduleType",
                            ShareScheduleType.SCHEDULED.name());
                    argsBundle = builder.build();
                    openScreenWithExtras(ActivityLauncher.NavigationTarget.MyShares, argsBundle);
                    break;
                case R.string.profile_community_drawer_item_approved_posts:
                    openScreen(ActivityLauncher.NavigationTarget.SubmittedPost);
                    break;
                case R.string.profile_community_drawer_item_broadcasts:
                    openScreen(ActivityLauncher.NavigationTarget.ManagerBroadcast);
                    break;
                case R.string.profile_community_drawer_item_divisions:
                    openScreen(ActivityLauncher.NavigationTarget.Divisions);
                    break;
                case R.string.profile_community_drawer_item_switch_community:
                    openScreen(ActivityLauncher.NavigationTarget.Accounts);
                    break;
                case R.string.profile_community_drawer_item_sign_out:
                    logout();
                    break;
                case R.string.profile_community_drawer_item_update_app:
                    // buildDrawerMenu only adds this row when the download URL is non-empty.
                    Uri updateLink = Uri.parse(ConfigManager.getInstance().getCommunity().mobileApps.android.downloadUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, updateLink));
                    break;
                case R.string.profile_community_drawer_item_send_feedback:
                    sendFeedback();
                    break;
                case R.string.profile_community_drawer_item_debug:
                    openScreen(ActivityLauncher.NavigationTarget.Debug);
                    break;
            }
        }
        // Runs after every click, including ones that launched another screen.
        closeNavDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the menu icon set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            openNavDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When a drawer is restored already open, no slide from 0 occurs, so the menu would stay
        // empty unless it is built here.
        // drawerLayout is null when onCreate skipped the setup (the screen was sent to Main).
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            refreshDrawerMenu();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds the header only when the session reports a change; headerBinding is null when
        // onCreate skipped setup.
        if (headerBinding != null && SessionManager.getInstance(this).getSession().hasChanged()) {
            headerBinding.setSession(SessionManager.getInstance(this).getSession());
        }
    }

    // endregion

    // region private

    private void logout() {
        // The string "onLogout" given to createCallback below matches the name of the onLogout
        // method.
        Log.d("ProfileCommunityNDA", "logout: " + this);
        AccountsTaskFragment taskFragment = AccountsTaskFragment.getInstance(getSupportFragmentManager());
        // The task fragment is looked up in the support fragment manager and reports back through
        // onLogout.
        taskFragment.logout(createCallback("onLogout"));
    }

    @CallbackKeep
    public void onLogout(int resultCode, DsApiResponse<DsApiSuccess> logoutResponse,
            DsApiResponse<DsApiSuccess> unregisterResponse) {
        // An error toast appears only when a call failed, resultCode is negative and both
        // responses exist; otherwise failures are silent.
        if (!ApiResponses.isSuccess(logoutResponse) || !ApiResponses.isSuccess(unregisterResponse)) {
            if (resultCode < 0 && (logoutResponse != null && unregisterResponse != null)) {
                Context themedContext = getThemedContext();
                String errorMessage = ErrorMessages.getErrorMessage(getThemedContext(), /* errorCode = */ null,
                        logoutResponse.error, unregisterResponse.error);
                ViewUtils.showToast(themedContext, errorMessage);
            }
            // Regardless of whether the above service calls failed,
            // we will go ahead clear any stored login credentials
            // and return to the start-up activity.
        }
        // Default settings are saved before the stored settings are cleared; then the session and
        // the cached posts are dropped before leaving.
        AppInfoUtils.saveSettings(this, AppInfoUtils.getDefaultSettings(this));
        AppInfoUtils.clearSettings(this);
        SessionManager.clearSession(this);
        PostRepository.clear();
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so no screen of the signed-out
        // session can be returned to.
        ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.Main, null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    protected void openNavDrawer() {
        // Has no null check, so it needs the drawer set up in onCreate.
        drawerLayout.openDrawer(Gravity.START);
    }

    protected void refreshDrawerMenu() {
        // A new adapter replaces the old one each time, so menu entries always reflect the current
        // privileges and settings.
        NavDrawerAdapter adapter = buildDrawerMenu();
        optionsList.setAdapter(adapter);
    }

    private void refreshHeader() {
        // The header gets the fresh session, while the refresh flag is cleared on the session
        // captured in onCreate.
        headerBinding.setSession(SessionManager.getInstance(this).getSession());
        currentUser.setNeedsRefresh(false);
        refreshDrawerMenu();
    }

    private void openScreen(ActivityLauncher.NavigationTarget target) {
        openScreenWithExtras(target, /* argsBundle = */ null);
    }

    private void openScreenWithExtras(ActivityLauncher.NavigationTarget target, Bundle argsBundle) {
        ActivityLauncher.launch(this, target, argsBundle);
    }

    private NavDrawerAdapter buildDrawerMenu() {
        // The order of the calls below is the order of the rows: saved items and community code,
        // managers, members, share settings, custom links, a divider, the switch-community row,
        // then the footer items.
        DsApiSession session = SessionManager.getInstance(this).getSession();
        DsApiUserPrivileges userPrivileges = session.getPrivileges();
        DsApiCommunitySettings communitySettings = ConfigManager.getInstance().getCommunitySettings();
        NavDrawerAdapter adapter = new NavDrawerAdapter(getThemedContext(),
                R.layout.item_profile_community_nav_drawer);
        adapter.addItem(R.string.profile_community_drawer_item_saved_items);
        // Community code and switch community appear only when no preset community is set; sign
        // out appears only when one is.
        if (PresetCommunity.INSTANCE.get() == null) {
            adapter.addItem(R.string.profile_community_drawer_item_community_code);
        }
        if (session.isManager()) {
            adapter.addHeader(R.string.profile_community_drawer_item_managers);
            adapter.addItem(R.string.profile_community_drawer_item_broadcasts);
        }
        // A section header is added only when at least one of its items follows, so no empty
        // section appears.
        if (communitySettings.enableUserDirectory || communitySettings.enableLeaderboards
                || communitySettings.enableInviteContacts) {
            adapter.addHeader(R.string.profile_community_drawer_item_members);
        }
        if (communitySettings.enableUserDirectory) {
            adapter.addItem(R.string.profile_community_drawer_item_user_directory);
        }
        if (communitySettings.enableLeaderboards) {
            adapter.addItem(R.string.profile_community_drawer_item_leaderboards);
            // Index of the leaderboards row just added, as counted by the adapter: with four
            // entries before it the count becomes 5 and the position is 4.
            final int leaderboardDrawerItemPosition = adapter.getCount() - 1;
            final LeaderboardManager leaderboardManager = LeaderboardManager.INSTANCE;
            leaderboardManager.loadLeaderboards(session.getUserId());
            // The observer is tied to this activity's lifecycle and is removed by
            // addLeaderboardItem once leaderboards exist.
            leaderboardManager.getLeaderboards().observe(this, leaderboards -> {
                onLeaderboardsChanged(adapter, leaderboardDrawerItemPosition, leaderboards);
            });
            updatePointsView();
        }
        if (communitySettings.enableInviteContacts) {
            adapter.addItem(R.string.profile_community_drawer_item_invite);
        }
        if (userPrivileges.canSharePosts || userPrivileges.canSubmitPosts) {
            adapter.addHeader(R.string.profile_community_drawer_label_share_settings);
        }
        if (userPrivileges.canSharePosts) {
            adapter.addItem(R.string.profile_community_drawer_item_social_accounts);
            adapter.addItem(R.string.profile_community_drawer_item_my_shares);
            adapter.addItem(R.string.profile_community_drawer_item_scheduled_shares);
        }
        if (userPrivileges.canSubmitPosts) {
            adapter.addItem(R.string.profile_community_drawer_item_approved_posts);
        }
        List<DsApiCustomLink> customLinks = PostRepository.getCustomLinks();
        if (customLinks != null && customLinks.size() > 0) {
            adapter.addHeader(R.string.profile_community_drawer_label_custom_links);
            for (DsApiCustomLink customLink : customLinks) {
                adapter.addCustomLink(customLink);
            }
        }
        adapter.addDivider();
        if (PresetCommunity.INSTANCE.get() == null) {
            // Uses its own layout, showing the community name and logo, but is registered under
            // the switch-community title id so onItemClick still matches it.
            DrawerSwitchItemBinding binding = DrawerSwitchItemBinding.inflate(getLayoutInflater(), optionsList, false);
            binding.communityName.setText(ConfigManager.getInstance().getCommunity().translatedName);
            binding.itemTitle.setText(getString(R.string.profile_community_drawer_item_switch_community));
            AvatarLoader.loadCommunityLogo(binding.communityIcon);
            adapter.addCustomView(R.string.profile_community_drawer_item_switch_community, binding.getRoot());
        }
        adapter.addFooterItem(R.string.profile_community_drawer_item_settings);
        adapter.addFooterItem(R.string.profile_community_drawer_item_about);
        adapter.addFooterItem(R.string.profile_community_drawer_item_terms_and_conditions);
        DsApiMobileAppInfo mobileAppInfo = ConfigManager.getInstance().getCommunity().mobileApps.android;
        String appVersion = AppInfoUtils.getPackageInfo(this).versionName;
        // The update row needs a non-empty download URL and an update version greater than the
        // installed versionName.
        if (!TextUtils.isEmpty(mobileAppInfo.downloadUrl) && Utilities.isVersionGreater(mobileAppInfo.updateMessageVersion, appVersion)) {
            adapter.addFooterItem(R.string.profile_community_drawer_item_update_app);
        }
        adapter.addFooterItem(R.string.profile_community_drawer_item_member_help);
        adapter.addFooterItem(R.string.profile_community_drawer_item_licenses);
        if (PresetCommunity.INSTANCE.get() != null) {
            adapter.addFooterItem(R.string.profile_community_drawer_item_sign_out);
        }
        return adapter;
    }

    private void updatePointsView() {
        // The text is set even when the view ends up hidden.
        headerBinding.pointsText.setText(getString(R.string.user_points, currentUser.getCurrentUser().pointBalance));
        // Shown only when leaderboards are enabled, the balance is above 0 and no leaderboards are
        // loaded yet; with a balance of 50 and none loaded it is visible, and it hides once
        // leaderboards arrive.
        headerBinding.pointsText.setVisibility(
                !ConfigManager.getInstance().getCommunitySettings().enableLeaderboards ||
                        currentUser.getCurrentUser().pointBalance <= 0 ||
                        LeaderboardManager.INSTANCE.hasLeaderboards() ? View.GONE : View.VISIBLE);
    }

    private void sendFeedback() {
        String customerName = ConfigManager.getInstance().getCommunity().translatedName;
        String feedbackSubject = getString(R.string.feedback_subject, customerName);
        String feedbackRecipient = getString(R.string.feedback_recipient);
        Intent feedbackIntent = EmailIntents.createEmailIntent(getThemedContext(),
                feedbackSubject, /* message = */ null, new String[]{feedbackRecipient}, /* attachments = */null);
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.send_feedback)));
    }

    /**
     * The set passed by the observer is unused; addLeaderboardItem asks LeaderboardManager
     * directly.
     */
    private void onLeaderboardsChanged(NavDrawerAdapter adapter, int position, Set leaderboards) {
        // Deferred to the list's message queue; addLeaderboardItem(...) stops observing once the item is updated.
        optionsList.post(() -> addLeaderboardItem(adapter, position));
    }

    private void addLeaderboardItem(NavDrawerAdapter adapter, int position) {
        LeaderboardManager leaderboardManager = LeaderboardManager.INSTANCE;
        // While no leaderboards exist the row and observer stay as they are, so a later change can
        // still update them.
        if (leaderboardManager.hasLeaderboards()) {
            adapter.updateItem(R.string.profile_community_drawer_item_leaderboards, position);
            updatePointsView();
            // Removes every observer this activity holds on the leaderboards data, including ones
            // from earlier menu rebuilds.
            leaderboardManager.getLeaderboards().removeObservers(this);
        }
    }

    // endregion
}
