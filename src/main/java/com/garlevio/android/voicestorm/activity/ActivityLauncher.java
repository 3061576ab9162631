/*
 * Maps each NavigationTarget to an activity class, and for tabbed hosts to the fragment class name
 * of the opening tab, in tables filled once by the static block. Every launch helper builds its
 * intent through createIntent. An instance is a per-activity lifecycle helper: onCreate checks the
 * session and may redirect to Main and finish. onResume repeats that check unless it already
 * redirected, and onStart/onStop keep the app's count of started activities that isInForeground
 * reads.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiSession;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's navigation: each NavigationTarget opens its activity (extras passed on), and an
 * instance is the lifecycle helper each HelperActivity feeds: without a session it sends the
 * activity to Main and tells the activity to skip its setup.
 */
public class ActivityLauncher {
  /** Every screen the app navigates to by name; the names also serve as callback-link authorities. */
  public enum NavigationTarget {
    /**
     * navigateUp reads these constant names back with valueOf, so renaming one breaks any
     * HomeUpActivity extra that holds the old name.
     */
    About, Accounts, AddChannel, AllLeaderboards, Bookmark, BroadcastCompose, Categories, Channels,
    CommunityCode, CustomPage, Debug, Divisions, Feed, Home, Invite, InviteContacts, Leaderboard,
    Login, Main, ManageFeedActivity, ManagerBroadcast, ManagerBroadcastReport, MemberUsageCompliance,
    Messaging, MyShares, Notifications, Profile, PublicPostFull, Settings, ShareMore, SharePostV8,
    SubmitPost, SubmittedPost, Terms, UserDirectory, ViewBroadcast, ViewDiscussions, ViewNewsletter, ViewPostFull
  }

  /** Extra naming the fragment class of the tab a tabbed activity opens on. */
  public static final String EXTRA_TAB = "BUNDLE_NAVIGATE_TO_FRAG";
  /** Extra naming the target that Up returns to. */
  public static final String EXTRA_HOME_UP = "com.garlevio.android.voicestorm.HomeUpActivity";

  /**
   * A target with no entry here makes createIntent throw, so an enum constant without a put line
   * cannot be launched.
   */
  private static final Map<NavigationTarget, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(NavigationTarget.class);
  /**
   * Has keys only for targets registered with a tab. The value is the fragment's fully qualified
   * class name, the string createIntent puts in EXTRA_TAB.
   */
  private static final Map<NavigationTarget, String> TABS = new EnumMap<>(NavigationTarget.class);

  static {
    // One line per target whose activity is in the build (tabbed hosts: put(target, activity, tab fragment)).
    put(NavigationTarget.ViewNewsletter, NewsletterActivity.class);
    put(NavigationTarget.Main, MainActivity.class);
    put(NavigationTarget.Login, com.garlevio.android.voicestorm.login.LoginActivity.class);
    put(NavigationTarget.Categories, com.garlevio.android.voicestorm.feed.CategoriesActivity.class);
    put(NavigationTarget.SharePostV8, com.garlevio.android.voicestorm.sharepost.SharePostActivity.class);
    put(NavigationTarget.Channels, com.garlevio.android.voicestorm.channel.ChannelsActivity.class);
    put(NavigationTarget.AddChannel, com.garlevio.android.voicestorm.channel.AddChannelActivity.class);
    put(NavigationTarget.ShareMore, com.garlevio.android.voicestorm.sharepost.ShareMoreActivity.class);
    put(NavigationTarget.ViewDiscussions, com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity.class);
    put(NavigationTarget.MyShares, com.garlevio.android.voicestorm.shares.SharesViewActivity.class);
    put(NavigationTarget.SubmitPost, com.garlevio.android.voicestorm.submit.SubmitPostActivity.class);
    put(NavigationTarget.SubmittedPost, com.garlevio.android.voicestorm.approved.ApprovedPostActivity.class);
    put(NavigationTarget.ViewPostFull, com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity.class);
    put(NavigationTarget.Settings, com.garlevio.android.voicestorm.settings.SettingsActivity.class);
    put(NavigationTarget.Bookmark, com.garlevio.android.voicestorm.bookmark.BookmarkActivity.class);
    put(NavigationTarget.Profile, com.garlevio.android.voicestorm.profile.ProfileActivity.class);
    put(NavigationTarget.CommunityCode, com.garlevio.android.voicestorm.communitycode.CommunityCodeActivity.class);
    put(NavigationTarget.AllLeaderboards, com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity.class);
    put(NavigationTarget.Leaderboard, com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity.class);
    put(NavigationTarget.Invite, com.garlevio.android.voicestorm.contacts.InviteActivity.class);
    put(NavigationTarget.InviteContacts, com.garlevio.android.voicestorm.contacts.ContactsActivity.class);
    put(NavigationTarget.ManagerBroadcast, com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity.class);
    put(NavigationTarget.ManagerBroadcastReport, com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity.class);
    put(NavigationTarget.BroadcastCompose, com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity.class);
    // Home, Feed, Notifications and Messaging all open HomeActivity, but only the last three carry
    // a tab, so a Home intent has no EXTRA_TAB.
    put(NavigationTarget.Home, com.garlevio.android.voicestorm.feed.HomeActivity.class);
    put(NavigationTarget.Feed, com.garlevio.android.voicestorm.feed.HomeActivity.class, com.garlevio.android.voicestorm.feed.FeedFragment.class);
    put(NavigationTarget.Notifications, com.garlevio.android.voicestorm.feed.HomeActivity.class, com.garlevio.android.voicestorm.notification.NotificationFragment.class);
    put(NavigationTarget.Messaging, com.garlevio.android.voicestorm.feed.HomeActivity.class, com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment.class);
    put(NavigationTarget.About, com.garlevio.android.voicestorm.settings.AboutActivity.class);
    put(NavigationTarget.Terms, com.garlevio.android.voicestorm.settings.TermsActivity.class);
    put(NavigationTarget.CustomPage, com.garlevio.android.voicestorm.custompage.CustomPageActivity.class);
    put(NavigationTarget.MemberUsageCompliance, com.garlevio.android.voicestorm.MUCActivity.class);
    put(NavigationTarget.Debug, com.garlevio.android.voicestorm.debug.DebugActivity.class);
    put(NavigationTarget.Accounts, com.garlevio.android.voicestorm.accounts.AccountsActivity.class);
    put(NavigationTarget.UserDirectory, com.garlevio.android.voicestorm.directory.UserDirectoryActivity.class);
    put(NavigationTarget.ViewBroadcast, com.garlevio.android.voicestorm.broadcast.ViewBroadcastActivity.class);
    put(NavigationTarget.ManageFeedActivity, com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity.class);
  }

  static void put(NavigationTarget target, Class<? extends Activity> activity) {
    ACTIVITIES.put(target, activity);
  }

  static void put(NavigationTarget target, Class<? extends Activity> activity, Class<?> tab) {
    ACTIVITIES.put(target, activity);
    TABS.put(target, tab.getName());
  }

  public static Intent createIntent(Context context, NavigationTarget target, Bundle extras, int flags) {
    Class<? extends Activity> activity = ACTIVITIES.get(target);
    if (activity == null) {
      throw new IllegalStateException("No activity for " + target + " in this build");
    }
    // addFlags with 0 adds nothing, which is what the launch overloads pass when flags is null.
    Intent intent = new Intent(context, activity).addFlags(flags);
    // The tab extra is put before the caller's extras, so an EXTRA_TAB value in the extras
    // overrides the mapped tab. Example: Feed gives an intent for HomeActivity with EXTRA_TAB set
    // to FeedFragment's qualified class name.
    if (TABS.containsKey(target)) {
      intent.putExtra(EXTRA_TAB, TABS.get(target));
    }
    if (extras != null) {
      intent.putExtras(extras);
    }
    return intent;
  }

  /** The share screen for the post in the extras (PostId, ReactionType, ...). */
  public static Intent createShareIntent(Context context, Bundle extras) {
    return createIntent(context, NavigationTarget.SharePostV8, extras, 0);
  }

  public static void launch(Context context, NavigationTarget target) {
    launch(context, target, null, null);
  }

  public static void launch(Context context, NavigationTarget target, Bundle extras) {
    launch(context, target, extras, null);
  }

  public static void launch(Context context, NavigationTarget target, Bundle extras, Integer flags) {
    context.startActivity(createIntent(context, target, extras, flags == null ? 0 : flags));
  }

  /** Opens the target as the only activity of a new task. */
  public static void navigateToRoot(Activity activity, NavigationTarget target, Bundle extras) {
    launch(activity, target, extras, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
  }

  /** Returns to the target named by the HomeUpActivity extra; false when there is none. */
  public static boolean navigateUp(Activity activity, Intent intent) {
    // The extra holds a NavigationTarget constant name, and valueOf maps it back to the target.
    String name = intent == null ? null : intent.getStringExtra(EXTRA_HOME_UP);
    if (name == null) {
      return false;
    }
    // Clear-top brings an existing instance of the target in this task forward and closes the
    // activities above it. This activity is finished either way.
    launch(activity, NavigationTarget.valueOf(name), null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.finish();
    return true;
  }

  public static void openUserProfile(Context context, long userId) {
    Bundle extras = new Bundle();
    extras.putLong("com.garlevio.android.voicestorm.UserId", userId);
    launch(context, NavigationTarget.Profile, extras);
  }

  /** A screen opened from a notification marks that notification handled. */
  public static void processExtras(Bundle extras) {
    // Null extras, or extras without the key, leave PostRepository untouched.
    if (extras != null && extras.containsKey("com.garlevio.android.voicestorm.NotificationId")) {
      PostRepository.setNotificationHandled(extras.getLong("com.garlevio.android.voicestorm.NotificationId"));
    }
  }

  public static void setStatusBarColor(Activity activity, @ColorInt int color) {
    // The window must draw the system bar backgrounds, or setStatusBarColor has no visible effect.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().setStatusBarColor(color);
  }

  /**
   * Per-instance state: the activity this helper serves, and whether onCreate already redirected
   * it.
   */
  private final Activity activity;
  private boolean skipSetup;

  public ActivityLauncher(Activity activity) {
    this.activity = activity;
  }

  public void onCreate() {
    // Must run before the subclass reads shouldSkipSetup, because the flag is set only here.
    skipSetup = redirectIfSignedOut();
  }

  public void onStart() {
    // Each onStart is balanced by an onStop, so the app's counter is positive while any of its
    // activities is between the two.
    VoiceStormApp.getInstance().onActivityStarted(true);
  }

  /** True when the session ended while the activity was away and it was sent to Main. */
  public boolean onResume() {
    // Skipped after a redirect in onCreate, so a finishing activity does not launch Main a second
    // time.
    return !skipSetup && redirectIfSignedOut();
  }

  public void onStop() {
    VoiceStormApp.getInstance().onActivityStarted(false);
  }

  /**
   * Has no work; onStop already balanced the started count.
   */
  public void onDestroy() {
  }

  /** True when onCreate finished the activity (sent to Main), so the subclass skips its setup. */
  public boolean shouldSkipSetup() {
    return skipSetup;
  }

  private boolean redirectIfSignedOut() {
    Class<?> type = activity.getClass();
    // Main and Login are exempt, so they open without a session; redirecting them to Main would
    // loop. Example: a signed-out ProfileActivity is sent to Main, while MainActivity stays.
    if (DsApiSession.getInstance().isLoggedIn() || type == ACTIVITIES.get(NavigationTarget.Main)
        || type == ACTIVITIES.get(NavigationTarget.Login)) {
      return false;
    }
    // New-task plus clear-task leaves Main as the only activity, so Back cannot return to screens
    // of the ended session.
    launch(activity, NavigationTarget.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.finish();
    return true;
  }
}
