/*
 * Checks what happens at the app's entry points, with a TestServer login in each test. A push
 * handled by DsApiFcmListenerService posts a notification whose tap intent goes through
 * MainActivity, and the unread count is synced. Sign-out from the drawer ends the session and goes
 * to LoginActivity. HomeActivity badges its messages and notifications tabs with the server's
 * unread counts. signOut depends on PresetCommunity being loaded from package metadata, so
 * tearDown clears that metadata and reloads the preset so the next test is not affected.
 */
package com.garlevio.android.voicestorm.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.ProfileCommunityNavDrawerActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ChatRelayManager;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.util.PresetCommunity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** The drawer as a tab host gets it (the tab hosts join with the feed). */
  public static class DrawerScreen extends ProfileCommunityNavDrawerActivity {
  }

  @After
  public void tearDown() {
    TestServer.stop();
    // Undoes the metadata that signOut sets. The reload then brings PresetCommunity back to its
    // state without that metadata.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
    PresetCommunity.INSTANCE.load(context);
  }

  @Test
  public void aPushPostsANotificationForTheLauncherAndSyncsTheUnreadCount() throws Exception {
    TestServer.login(context);
    // The payload is JSON under the "data" key. Its appNotifyId, 7, is the id used to look up the
    // posted notification below.
    Robolectric.setupService(DsApiFcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("app")
        .addData("data", "{\"title\":\"A new post\",\"sId\":\"1\",\"userId\":\"11\",\"articleId\":\"p1\",\"appNotifyId\":\"7\",\"type\":\"Article\"}")
        .build());
    // The stand-in holds two unread notifications for the member.
    Screens.waitFor(() -> PostRepository.getUnreadNotificationCount() == 2);

    Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
    // The PendingIntent's saved intent is what a tap would start: MainActivity with the post id
    // and a notification id, which the service maps to the Notifications target.
    Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("p1", tap.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    assertTrue(DsApiFcmListenerService.hasNotificationId(tap));
    assertEquals(ActivityLauncher.NavigationTarget.Notifications, DsApiFcmListenerService.getNavigationTarget(tap.getExtras()));
  }

  @Test
  public void signOutFromTheDrawerEndsTheSessionAndReturnsToLogin() throws Exception {
    TestServer.login(context);
    DrawerScreen drawer = Robolectric.buildActivity(DrawerScreen.class).setup().get();
    // Idling lets the drawer finish its startup work before the sign-out menu is built.
    Screens.idle();
    signOut(drawer);

    assertFalse(SessionManager.getInstance(context).isLoggedIn());
    // Sign-out goes through MainActivity, which then starts LoginActivity because the session has
    // ended.
    Activity main = Screens.next(drawer);
    assertTrue(main instanceof MainActivity);
    assertTrue(Screens.next(main) instanceof LoginActivity);
  }

  @Test
  public void homeFromTheLauncherBadgesTheServersUnreadConversationsAndSignOutClearsTheCount() throws Exception {
    TestServer.login(context);
    // Ann has unread messages in both her conversations.
    TestServer.server().find("conversations", "conversationId", "c-cy-managers").getAsJsonObject("unread").addProperty("11", 1);
    // Opening MainActivity with a session forwards to HomeActivity, which is the activity it
    // starts next.
    Activity home = Screens.next(Screens.open(new Intent(context, MainActivity.class)));
    assertTrue(home instanceof HomeActivity);
    Screens.waitFor(() -> shows(home, R.string.navigation_item_messages, "2"));

    signOut((HomeActivity) home);
    // Signing out also resets the chat relay's unread count to 0.
    assertEquals(0, ChatRelayManager.getInstance().getUnreadCount());
  }

  @Test
  public void aMessagePushWhileHomeIsOpenBadgesTheNewConversation() throws Exception {
    TestServer.login(context);
    TestServer.server().find("conversations", "conversationId", "c-cy-managers").getAsJsonObject("unread").addProperty("11", 1);
    Activity home = Screens.next(Screens.open(new Intent(context, MainActivity.class)));
    Screens.waitFor(() -> shows(home, R.string.navigation_item_messages, "2"));
    // Cy writes to Ann in a new conversation, and its push reaches the open app.
    TestServer.server().data.getAsJsonArray("conversations").add(JsonParser.parseString("{conversationId: 'c-cy-ann', participantIds: [13, 11],"
        + " messages: [{messageText: 'Hi Ann', createdDate: '2026-12-18T09:00:00Z', userId: 13}], unread: {'11': 1}, archivedBy: []}"));
    Robolectric.setupService(DsApiFcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("app")
        .addData("data", "{\"title\":\"Cy: Hi Ann\",\"sId\":\"1\",\"type\":\"Conversation\",\"conversationId\":\"c-cy-ann\",\"appNotifyId\":\"8\"}").build());
    Screens.waitFor(() -> shows(home, R.string.navigation_item_messages, "3"));
  }

  @Test
  public void homeFromTheLauncherBadgesTheServersUnreadNotifications() throws Exception {
    TestServer.login(context);
    // All three of Ann's notifications unread.
    TestServer.server().data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("notifications").get(2).getAsJsonObject().addProperty("read", false);
    Activity home = Screens.next(Screens.open(new Intent(context, MainActivity.class)));
    assertTrue(home instanceof HomeActivity);
    Screens.waitFor(() -> shows(home, R.string.navigation_item_notifications, "3"));
  }

  /** Whether the tab (its view id is its label's) shows the text, as its badge. */
  private static boolean shows(Activity home, int tab, String text) {
    ArrayList<View> found = new ArrayList<>();
    // The tab is found by its label's resource id, and the badge by any descendant view whose text
    // matches.
    home.findViewById(tab).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // Only the first match is checked, and it has to be shown, meaning it and all its ancestors
    // are visible.
    return !found.isEmpty() && found.get(0).isShown();
  }

  /** Sign out, the drawer's item in a single-community build (else Switch community). */
  private void signOut(ProfileCommunityNavDrawerActivity drawer) {
    Bundle meta = new Bundle();
    // An empty JSON object under this key is enough for PresetCommunity to load a preset, and that
    // makes the drawer offer Sign out.
    meta.putString("com.garlevio.dsapi.PresetCommunity", "{}");
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
    PresetCommunity.INSTANCE.load(context);
    ListView options = drawer.findViewById(R.id.profile_community_option_list);
    // The drawer starts to open: the header and menu are built.
    drawer.onDrawerSlide(options, 0.1f);
    Screens.idle();
    // The menu item ids are string resource ids. The scan keeps the last match, and −1 means none
    // was found.
    int signOut = -1;
    for (int i = 0; i < options.getCount(); i++) {
      if (options.getItemIdAtPosition(i) == R.string.profile_community_drawer_item_sign_out) signOut = i;
    }
    // Requiring a position above 0 also checks that Sign out is not the first entry.
    assertTrue(signOut > 0);
    // The click goes through the ListView with a view from its adapter, the position and the item
    // id, as a tap would.
    options.performItemClick(options.getAdapter().getView(signOut, null, options), signOut, R.string.profile_community_drawer_item_sign_out);
    // The drawer finishing is the point at which sign-out has run, so callers can check the
    // session after this returns.
    Screens.waitFor(drawer::isFinishing);
  }
}
