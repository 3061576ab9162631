/*
 * Drives the new-message screen in Robolectric against a TestServer that each test starts or logs
 * in to, and tearDown stops it. The first test reaches the screen from the Messages tab, searches,
 * picks the single result and starts the conversation. It then checks both the conversation the
 * server stored and the conversation screen that follows. The second test opens a session for
 * another account and expects the screen to finish at once and forward to a managers conversation,
 * where it sends a message. The third checks that two quick taps on one result leave it picked.
 */
package com.garlevio.android.voicestorm.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Messages tab's new-message button: a manager picks members, a member writes to the managers. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
  @After
  public void tearDown() {
    // JUnit runs this after every test, failed ones included, so no test inherits the server a
    // previous test started or logged in to.
    TestServer.stop();
  }

  /**
   * Opens the screen through an Intent from a bare launcher Activity, then returns whatever
   * Screens.next yields for that launcher.
   */
  private static Activity openNewMessage() {
    Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
    launcher.startActivity(new Intent(launcher, NewMessageActivity.class));
    return Screens.next(launcher);
  }

  @Test
  public void managerPicksMembersAndStartsTheConversation() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
    // The Messages tab's button.
    ConversationsTabTest tab = new ConversationsTabTest();
    // The tab and home fields used next are read only after open() has run.
    tab.open();
    tab.tab.newMessageButton.performClick();
    Activity activity = Screens.next(tab.home);
    ((EditText) activity.findViewById(R.id.new_message_query)).setText("Cy");
    RecyclerView results = activity.findViewById(R.id.new_message_results);
    // Waits until exactly one result row is bound; with one match, child 0 is that member.
    Screens.waitFor(() -> results.getChildCount() == 1);
    results.getChildAt(0).performClick();
    assertTrue(Screens.texts(activity).contains("Cy Diaz"));
    activity.findViewById(R.id.new_message_start).performClick();
    // Starting the conversation finishes this screen, and the lookup below expects the server to
    // hold the new conversation by then.
    Screens.waitFor(activity::isFinishing);

    JsonObject created = null;
    // Matches on the exact serialized list [11,13], so order counts: [13,11] would not match,
    // created would stay null and the assertion below would throw a NullPointerException.
    for (JsonElement e : TestServer.server().data.getAsJsonArray("conversations")) {
      if (e.getAsJsonObject().getAsJsonArray("participantIds").toString().equals("[11,13]")) created = e.getAsJsonObject();
    }
    // The screen started after this one must carry the server's conversation id as its extra.
    Activity conversation = Screens.next(activity);
    assertEquals(created.get("conversationId").getAsString(),
        conversation.getIntent().getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_ID));
    assertTrue(Screens.texts(conversation).contains("Cy Diaz"));
  }

  @Test
  public void memberWritesToTheCommunityManagers() throws Exception {
    TestServer.start();
    // Opens a session for a different account than TestServer.login uses, so the screen runs the
    // member path.
    SessionManager.getInstance(RuntimeEnvironment.getApplication())
        .startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);
    Activity activity = openNewMessage();
    // The screen has already finished during launch, so no picking step is shown.
    assertTrue(activity.isFinishing());
    Activity conversation = Screens.next(activity);
    assertTrue(Screens.texts(conversation).contains("Community managers"));
    ConversationMessageListFragment fragment = (ConversationMessageListFragment) ((ConversationMessageListActivity) conversation)
        .getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.TAG);
    // onMessageSubmitted is called only after the fragment has loaded its conversation, which
    // happens asynchronously.
    Screens.waitFor(() -> fragment.conversation != null);
    fragment.onMessageSubmitted("Hello managers");
    Screens.waitFor(() -> fragment.messages.size() == 1);
    JsonObject stored = ConversationMessageListTest.conversation(fragment.conversationId);
    // The stored conversation lists only participant 12 and counts one unread message for user 11,
    // whose key in the unread map is the string "11".
    assertEquals("ManagerToMember", stored.get("conversationType").getAsString());
    assertEquals("[12]", stored.getAsJsonArray("participantIds").toString());
    assertEquals(1, stored.getAsJsonObject("unread").get("11").getAsInt());
  }

  /** A double tap on a found member, the second before the list is redrawn, picks them and the screen stays. */
  @Test
  public void aDoubleTapOnAFoundMemberPicksThem() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
    Activity activity = openNewMessage();
    ((EditText) activity.findViewById(R.id.new_message_query)).setText("Cy");
    RecyclerView results = activity.findViewById(R.id.new_message_results);
    Screens.waitFor(() -> results.getChildCount() == 1);
    results.getChildAt(0).performClick();
    // The second click comes with no idle in between, so it reaches the row before the list is
    // redrawn; the assertions check that the pick survives and the start button is enabled.
    results.getChildAt(0).performClick();
    Screens.idle();
    assertTrue(Screens.texts(activity).contains("Cy Diaz"));
    assertTrue(activity.findViewById(R.id.new_message_start).isEnabled());
  }
}
