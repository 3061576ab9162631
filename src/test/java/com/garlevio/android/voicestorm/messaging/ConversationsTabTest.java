/*
 * Tests Home's Messages tab, reached by building the activity that ActivityLauncher's intent names
 * and searching its fragments for a ConversationSummaryListFragment that has a view. The tests
 * check the unread badge and the regular and archived lists. They also cover search, and the
 * long-press popup's Mark read, Archive and Unarchive actions with their effects on the stub
 * server's conversation records. A last test covers a push message whose notification leads to the
 * conversation's screen. open(), home and tab are package-visible so ConversationMessageListTest
 * can reuse them to reach a conversation.
 */
package com.garlevio.android.voicestorm.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Home's Messages tab, opened as NavigationTarget.Messaging opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTabTest {
  /**
   * Set by open(), or directly by tests that build Home themselves; null until then.
   */
  FragmentActivity home;
  /**
   * Assigned inside open()'s wait condition, so it refers to the fragment that was found once the
   * tab had rows.
   */
  ConversationSummaryListFragment tab;

  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  void open() {
    // The Messaging target is created with no extras.
    Intent intent = ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Messaging, null, 0);
    // Building the activity named in the intent keeps the test from hard-coding which activity
    // hosts the tab.
    home = (FragmentActivity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    // The fragment and its adapter appear later, so the lambda assigns tab and keeps polling until
    // the adapter has at least one row.
    Screens.waitFor(() -> (tab = find()) != null && tab.conversationAdapter != null && tab.conversationAdapter.getItemCount() > 0);
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      // The class named by the intent's component is assumed to be an Activity. An unknown name
      // fails the test with an AssertionError.
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private ConversationSummaryListFragment find() {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      // A fragment with no view yet is skipped, so callers only get a tab whose binding can be
      // used.
      if (f instanceof ConversationSummaryListFragment && f.getView() != null) return (ConversationSummaryListFragment) f;
    }
    return null;
  }

  /**
   * Returns the adapter's conversation ids in order, independent of what the views have drawn.
   */
  private List<String> rows() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < tab.conversationAdapter.getItemCount(); i++) {
      names.add(tab.conversationAdapter.getItem(i).conversationId);
    }
    return names;
  }

  /** Long-presses the row and returns the popup's items. */
  private ListPopupWindow longPress(int row) {
    // Calls the fragment's long-click handler directly with the row's view, without simulating a
    // touch.
    tab.onItemLongClick(tab.binding.conversationList.getChildAt(row), row);
    // Robolectric records the most recently shown ListPopupWindow, which is the one this long
    // press opened.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
  }

  private static List<String> items(ListPopupWindow popup) {
    ListAdapter adapter = popup.getListView().getAdapter();
    List<String> items = new ArrayList<>();
    // String.valueOf turns each adapter item into the label the tests compare with.
    for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
    return items;
  }

  @Test
  public void badgeCountsUnreadAndTheTabListsRegularThenArchived() {
    Intent intent = ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.Home, null, 0);
    home = (FragmentActivity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    // The badge depends on ChatRelayManager reporting one unread message, so that is awaited
    // first, then the UI is idled so the badge is drawn.
    Screens.waitFor(() -> ChatRelayManager.getInstance().getUnreadCount() == 1);
    Screens.idle();
    android.view.ViewGroup tabView = home.findViewById(R.string.navigation_item_messages);
    ArrayList<android.view.View> badges = new ArrayList<>();
    // Collects the views in the Messages tab whose text is "1"; exactly one must exist and be
    // visible.
    tabView.findViewsWithText(badges, "1", android.view.View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, badges.size());
    assertEquals(android.view.View.VISIBLE, badges.get(0).getVisibility());

    open();
    // The regular list order the other tests rely on: row 0 is the conversation with an unread
    // message.
    assertEquals(List.of("c-ann-bo", "c-cy-managers"), rows());
    Screens.waitFor(() -> Screens.texts(home).containsAll(List.of("Bo Park", "1", "Community managers")));
    ((Spinner) home.findViewById(R.id.toolbar_spinner_message)).setSelection(1);
    Screens.waitFor(() -> Screens.texts(home).contains("No archived conversations"));
  }

  @Test
  public void searchFindsByMessageTextAndClosingReloads() {
    open();
    // "travel" matches message text in only one conversation, so search results replace the list.
    tab.onSearchStart("travel");
    Screens.waitFor(() -> rows().equals(List.of("c-cy-managers")));
    // A regular conversation found by a search is offered Archive, not Unarchive.
    List<String> items = items(longPress(0));
    assertTrue(items.contains("Archive"));
    assertFalse(items.contains("Unarchive"));
    // Clearing the search reloads the full two-row list.
    tab.onSearchCleared();
    Screens.waitFor(() -> rows().size() == 2);
  }

  @Test
  public void longPressMarksReadArchivesAndUnarchives() {
    open();
    ListPopupWindow popup = longPress(0);
    // Mark read is offered only because row 0 has an unread message.
    assertEquals(List.of("Mark read", "Archive", "Cancel"), items(popup));
    popup.performItemClick(0);
    Screens.waitFor(() -> tab.conversationAdapter.getItem(0).unreadMessageCount == 0);
    assertEquals(0, ConversationMessageListTest.conversation("c-ann-bo").getAsJsonObject("unread").get("11").getAsInt());

    // After marking read, the menu no longer starts with Mark read, so item 0 is now Archive.
    longPress(0).performItemClick(0);
    Screens.waitFor(() -> rows().equals(List.of("c-cy-managers")));
    JsonArray archivedBy = ConversationMessageListTest.conversation("c-ann-bo").getAsJsonArray("archivedBy");
    // The server's archivedBy list holds the ids of the members who archived the conversation.
    assertEquals("[11]", archivedBy.toString());

    ((Spinner) home.findViewById(R.id.toolbar_spinner_message)).setSelection(1);
    Screens.waitFor(() -> rows().equals(List.of("c-ann-bo")));
    popup = longPress(0);
    // An archived conversation's menu offers only Unarchive and Cancel.
    assertEquals(List.of("Unarchive", "Cancel"), items(popup));
    popup.performItemClick(0);
    Screens.waitFor(() -> Screens.texts(home).contains("No archived conversations"));
    // Unarchiving removes the member's id, leaving archivedBy empty.
    assertEquals("[]", ConversationMessageListTest.conversation("c-ann-bo").getAsJsonArray("archivedBy").toString());
  }

  @Test
  public void aMessagePushOpensItsConversation() {
    // The push is delivered straight to the listener service, with the payload as a JSON string
    // under the "data" key.
    Robolectric.setupService(DsApiFcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("app")
        .addData("data", "{\"title\":\"Cy Diaz wrote\",\"sId\":\"1\",\"userId\":\"11\",\"appNotifyId\":\"9\",\"type\":\"Conversation\",\"conversationId\":\"c-cy-managers\"}")
        .build());
    Context context = RuntimeEnvironment.getApplication();
    // The notification is posted under the id given as appNotifyId, 9.
    Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9);
    // Starting the saved intent of the notification's PendingIntent plays the part of the user
    // tapping it.
    Activity main = Screens.open(shadowOf(posted.contentIntent).getSavedIntent());
    // MainActivity passes on to Home, and Home then starts the conversation screen, which the test
    // awaits.
    home = (FragmentActivity) Screens.next(main);
    Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
    Intent opened = shadowOf(home).getNextStartedActivity();
    assertEquals(ConversationMessageListActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("c-cy-managers", opened.getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_ID));
    // The title extra is the conversation's own name, not the push's title.
    assertEquals("Community managers", opened.getCharSequenceExtra(ConversationMessageListActivity.EXTRA_TITLE).toString());
  }
}
