/*
 * Opens a conversation by reusing ConversationsTabTest: its open() brings up Home's Messages tab,
 * and clicking the first row starts ConversationMessageListActivity. The test reaches into that
 * activity's ConversationMessageListFragment and checks that three messages load and the server
 * clears the member's unread count. It then attaches a post found through the SearchPostFragment
 * overlay and sends a reply. Finally it checks that the server stored the text with the post,
 * raised the other participant's unread count, and that the input emptied. conversation() is also
 * used by ConversationsTabTest to read the server's conversation records.
 */
package com.garlevio.android.voicestorm.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A conversation opened from the Messages tab: its messages, then a reply with an attached post. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMessageListTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /**
   * Searches the server's "conversations" array by id. An unknown id throws an AssertionError
   * carrying that id, so the failure names the missing conversation.
   */
  static JsonObject conversation(String id) {
    for (JsonElement e : TestServer.server().data.getAsJsonArray("conversations")) {
      if (e.getAsJsonObject().get("conversationId").getAsString().equals(id)) return e.getAsJsonObject();
    }
    throw new AssertionError(id);
  }

  @Test
  public void showsMessagesMarksReadAndSendsWithAttachedPost() {
    // The Messages tab: tapping Bo's conversation opens it.
    ConversationsTabTest tab = new ConversationsTabTest();
    tab.open();
    // Row 0 is the first conversation in the regular list's order, the one this test later reads
    // back as its conversation id.
    tab.tab.binding.conversationList.getChildAt(0).performClick();
    Activity activity = Screens.next(tab.home);
    ConversationMessageListFragment fragment = (ConversationMessageListFragment) ((ConversationMessageListActivity) activity)
        .getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.TAG);
    // Waits for both the loaded list and the rendered text, since the messages can arrive before
    // they are drawn.
    Screens.waitFor(() -> fragment.messages.size() == 3 && Screens.texts(activity).contains("Thanks!"));
    assertTrue(Screens.texts(activity).contains("Bo Park"));
    // Opening the conversation makes the server set the count under key 11 in its "unread" map to
    // 0. The wait covers the request finishing after the screen shows.
    Screens.waitFor(() -> conversation("c-ann-bo").getAsJsonObject("unread").get("11").getAsInt() == 0);

    // Attach a post found through the search overlay.
    fragment.messageBar.onAttachClick(null);
    Screens.idle();
    SearchPostFragment search = (SearchPostFragment) ((ConversationMessageListActivity) activity)
        .getSupportFragmentManager().findFragmentByTag(SearchPostFragment.TAG);
    EditText query = search.getView().findViewById(R.id.search_post_query);
    query.setText("office");
    // The search runs on the keyboard's search action; no button is involved.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Screens.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) search.getView().findViewById(R.id.search_post_results))
        .getChildCount() > 0);
    ((androidx.recyclerview.widget.RecyclerView) search.getView().findViewById(R.id.search_post_results)).getChildAt(0).performClick();
    Screens.idle();
    // Picking a result removes the overlay, and the fragment keeps the chosen post in
    // attachedPost.
    assertEquals(null, ((ConversationMessageListActivity) activity).getSupportFragmentManager().findFragmentByTag(SearchPostFragment.TAG));
    String postTitle = fragment.attachedPost.title;

    // find walks the message bar depth-first and returns the first matching view: its first
    // AppCompatEditText and, below, its first Button.
    AppCompatEditText input = find(fragment.messageBar.getView(), AppCompatEditText.class);
    input.setText("Worth a read");
    Button send = find(fragment.messageBar.getView(), Button.class);
    // Send is enabled once the input has text.
    assertTrue(send.isEnabled());
    send.performClick();
    Screens.waitFor(() -> fragment.messages.size() == 4);
    JsonArray stored = conversation("c-ann-bo").getAsJsonArray("messages");
    // The new message is the last one appended to the server's list for this conversation.
    JsonObject sent = stored.get(stored.size() - 1).getAsJsonObject();
    assertEquals("Worth a read", sent.get("messageText").getAsString());
    assertEquals(postTitle, sent.getAsJsonObject("post").get("title").getAsString());
    // Sending raises the other participant's unread count, key 12 in the "unread" map, to 1.
    assertEquals(1, conversation("c-ann-bo").getAsJsonObject("unread").get("12").getAsInt());
    Screens.waitFor(() -> Screens.texts(activity).contains("Worth a read") && Screens.texts(activity).contains(postTitle));
    // The input is emptied after the message is sent.
    assertEquals("", input.getText().toString());
  }

  /**
   * Pre-order depth-first search: the view itself is checked before its children. It returns null
   * when nothing in the subtree matches, and a non-group view ends the search on that branch.
   */
  static <T> T find(android.view.View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
