/*
 * Runs ViewDiscussionsActivity for post p1 against a StubServer with a signed-in session. Most
 * tests open the screen the way the app does, by launching from a plain activity and taking the
 * started activity. They then act on rows of the comments RecyclerView and check both the rendered
 * texts and the server's JSON `data`, which the tests also edit before or during a run to set up
 * paging, empty lists or deletions. The helpers wait on asynchronous loads through Screens.waitFor
 * and Screens.idle, because the comments, tabs and likers all arrive after the post loads.
 */
package com.garlevio.android.voicestorm.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A post's discussion, opened the way the app opens it, against the stand-in (Ann is signed in). */
@RunWith(RobolectricTestRunner.class)
public class ViewDiscussionsActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The running server. Its `data` JSON is read after actions to see what was stored and edited to
   * change what the app is served next.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestServer.start();
    // The session is started with the token returned by a real login call, so every request the
    // screen makes runs as the TestServer user.
    String token = SessionManager.login(TestServer.USER, TestServer.PASSWORD).execute().result.user.token;
    SessionManager.getInstance(app).startSession(token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** From the post page (or a feed card): ViewDiscussionsActivity.launch on a tab. */
  private Activity open(String tab) {
    // An empty activity stands for the post page. The discussion screen is whatever it starts
    // next.
    Activity postPage = Robolectric.buildActivity(Activity.class).setup().get();
    ViewDiscussionsActivity.launch(postPage, "p1", tab);
    Activity screen = Screens.next(postPage);
    // The tabs are added once the post has loaded.
    Screens.waitFor(() -> list(screen) != null);
    return screen;
  }

  private Activity openComments() {
    // The tab is chosen by the fragment's class name, which is also the value the app passes for
    // it.
    Activity screen = open(ViewDiscussionsCommentFragment.class.getName());
    // The list exists before its first page arrives, so this waits for at least one comment.
    Screens.waitFor(() -> list(screen).getAdapter().getItemCount() > 0);
    return screen;
  }

  private static RecyclerView list(Activity screen) {
    return screen.findViewById(R.id.discussion_comments_list);
  }

  /** The row of a comment (the list is laid out from the bottom, newest first). */
  private static View row(Activity screen, long commentId) {
    RecyclerView list = list(screen);
    CommentsAdapter adapter = (CommentsAdapter) list.getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      if (adapter.getComment(i).commentId == commentId) {
        // A RecyclerView only has holders for laid-out positions, and
        // findViewHolderForAdapterPosition returns null for the others. Scrolling and then idling
        // makes sure the row is bound before it is looked up.
        list.scrollToPosition(i);
        Screens.idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
      }
    }
    // Throwing AssertionError makes a missing comment fail the test with its id instead of a
    // NullPointerException.
    throw new AssertionError("no comment " + commentId);
  }

  private JsonObject serverComment(long commentId) {
    // Reads what the server stored rather than what the adapter holds, so assertions show what was
    // actually sent.
    for (JsonElement e : server.data.getAsJsonArray("comments")) {
      if (e.getAsJsonObject().get("commentId").getAsLong() == commentId) return e.getAsJsonObject();
    }
    throw new AssertionError("no comment " + commentId);
  }

  private static void type(RichCommentEditorView editor, String text) {
    // The editor needs focus, and the insert goes at the cursor so the text watchers behind
    // mention suggestions see it as typing. Idling then lets them react.
    editor.requestFocus();
    editor.getText().insert(editor.getSelectionStart(), text);
    Screens.idle();
  }

  @Test
  public void readsTheNewestPageFirstThenPagesBack() {
    JsonArray comments = server.data.getAsJsonArray("comments");
    // Ten copies of the first comment with ids 10 to 19 sit on top of the existing ones, which is
    // more than one page.
    for (int id = 10; id < 20; id++) {
      JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
      c.addProperty("commentId", id);
      c.addProperty("commentText", "Comment " + id);
      c.addProperty("commentTextWithEntities", "Comment " + id);
      c.addProperty("numberOfReplies", 0);
      comments.add(c);
    }
    Activity screen = openComments();
    CommentsAdapter adapter = (CommentsAdapter) list(screen).getAdapter();
    // The first page holds ten comments, newest first: position 0 is id 19 and position 9 is id
    // 10.
    assertEquals(10, adapter.getItemCount());
    assertEquals(19, adapter.getComment(0).commentId);
    assertTrue(Screens.texts(screen).contains("Bo Park Comment 19"));
    // The loading text must be gone once the first page has been shown.
    assertFalse(Screens.texts(screen).contains(app.getString(R.string.progress_bar_loading)));

    // Scrolling up to the oldest row asks for the page before it.
    list(screen).scrollToPosition(9);
    // The older page adds two rows, giving 12, and the last position holds the oldest comment, id
    // 1.
    Screens.waitFor(() -> adapter.getItemCount() == 12);
    assertEquals(1, adapter.getComment(11).commentId);
  }

  @Test
  public void anEmptyOlderPageHidesThePagingBar() {
    JsonArray comments = server.data.getAsJsonArray("comments");
    // Only the ids change here. The text is irrelevant, because this test looks at paging alone.
    for (int id = 10; id < 20; id++) {
      JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
      c.addProperty("commentId", id);
      comments.add(c);
    }
    Activity screen = openComments();
    // The older comments are deleted before the member scrolls up to them.
    for (int i = comments.size() - 1; i >= 0; i--) {
      if (comments.get(i).getAsJsonObject().get("commentId").getAsLong() < 10) comments.remove(i);
    }
    list(screen).scrollToPosition(9);
    // Once the older request comes back empty, the repository's cursor for p1 has no beforeId
    // left. That is the signal to wait on before checking the bar.
    Screens.waitFor(() -> PostRepository.getCursors("p1", 0).beforeId == null);
    assertEquals(View.GONE, screen.findViewById(R.id.discussion_comments_paging).getVisibility());
    // The empty page adds nothing, so the ten rows already shown stay.
    assertEquals(10, list(screen).getAdapter().getItemCount());
  }

  @Test
  public void theLoadingTextClearsWhenThereAreNoComments() {
    // JsonObject.add replaces the existing comments member, so the post is served with none.
    server.data.add("comments", new JsonArray());
    Activity screen = open(ViewDiscussionsCommentFragment.class.getName());
    // Waiting for the list to become visible covers the point where loading finishes, even with
    // zero items.
    Screens.waitFor(() -> list(screen).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, screen.findViewById(R.id.discussion_comments_empty).getVisibility());
    assertEquals(0, list(screen).getAdapter().getItemCount());
  }

  @Test
  public void writesACommentWithAMentionAndARepliesToOne() {
    Activity screen = openComments();
    // The editor is not found by id. It is the first child the screen puts into its container.
    RichCommentEditorView editor = (RichCommentEditorView) ((ViewGroup) screen.findViewById(R.id.comment_editor_container)).getChildAt(0);
    ListView suggestions = screen.findViewById(R.id.comment_mention_suggestions);

    // "@Bo" asks the server for members; picking one makes it a mention.
    type(editor, "Thanks @Bo");
    Screens.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
    // Position 0 is the server's match for the "Bo" query. Clicking it replaces the query with a
    // mention span.
    assertEquals("Bo Park", suggestions.getAdapter().getItem(0));
    shadowOf(suggestions).performItemClick(0);
    type(editor, " see you");
    screen.findViewById(R.id.comment_send_button).performClick();

    // The new top-level comment takes the list to three rows.
    Screens.waitFor(() -> list(screen).getAdapter().getItemCount() == 3);
    JsonObject posted = serverComment(4);
    // A mention is sent in the entity form @[User:id:name] in commentTextWithEntities, while the
    // screen renders just "@" and the name (checked below). parentCommentId 0 marks a top-level
    // comment.
    assertEquals("Thanks @[User:12:Bo Park] see you", posted.get("commentTextWithEntities").getAsString());
    assertEquals(0, posted.get("parentCommentId").getAsLong());
    // Posting also increments the post's stored commentCount and sends the mentioned member 12 a
    // notification that points at the new comment, id 4.
    assertEquals(4, server.find("posts", "postId", "p1").getAsJsonObject("statistics").get("commentCount").getAsLong());
    assertTrue(Screens.texts(screen).contains("Ann Lee Thanks @Bo Park see you"));
    assertTrue(Screens.texts(screen).contains("4 comments"));
    assertEquals(4, server.findUser(12).getAsJsonArray("notifications").get(0).getAsJsonObject().get("articleCommentId").getAsLong());

    // Reply to Cy's comment: it is addressed to Cy and counts as a reply there.
    row(screen, 3).findViewById(R.id.comment_reply_button).performClick();
    // The reply button prefills the editor with a mention of the comment's author followed by a
    // space, ready for the text.
    assertEquals("@Cy Diaz ", editor.getText().toString());
    type(editor, "me too");
    screen.findViewById(R.id.comment_send_button).performClick();
    // Two waits are needed: one for the server to count the reply on comment 3, and one for the
    // editor to be cleared after sending.
    Screens.waitFor(() -> serverComment(3).get("numberOfReplies").getAsLong() == 1);
    Screens.waitFor(() -> editor.getText().length() == 0);
    // The reply is stored as comment 5, with comment 3 as its parent and the author's mention in
    // entity form.
    assertEquals(3, serverComment(5).get("parentCommentId").getAsLong());
    assertEquals("@[User:13:Cy Diaz] me too", serverComment(5).get("commentTextWithEntities").getAsString());
    // Idling lets row 3 rebind with its new reply count before the texts are read.
    Screens.idle();
    assertTrue(Screens.texts(screen).contains("Show 1 reply"));
    // Showing the replies reads that comment's own discussion.
    row(screen, 3).findViewById(R.id.comment_show_replies).performClick();
    // Opening the replies adds the reply as a fourth row.
    Screens.waitFor(() -> list(screen).getAdapter().getItemCount() == 4);
    assertTrue(Screens.texts(screen).contains("Ann Lee @Cy Diaz me too"));
  }

  @Test
  public void aMentionAddedBeforeAnEarlierOneIsSentInPlace() {
    Activity screen = openComments();
    RichCommentEditorView editor = (RichCommentEditorView) ((ViewGroup) screen.findViewById(R.id.comment_editor_container)).getChildAt(0);
    ListView suggestions = screen.findViewById(R.id.comment_mention_suggestions);

    // The leading space keeps the second mention, which is inserted at position 0 later, separate
    // from this text.
    type(editor, " and @Bo");
    Screens.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
    shadowOf(suggestions).performItemClick(0);
    // Back at the start, a second mention goes in front of the first.
    editor.setSelection(0);
    type(editor, "@Cy");
    // The list may still show the earlier "Bo" results, so this waits until its first item is the
    // new query's match before clicking.
    Screens.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && "Cy Diaz".equals(suggestions.getAdapter().getItem(0)));
    shadowOf(suggestions).performItemClick(0);
    screen.findViewById(R.id.comment_send_button).performClick();

    Screens.waitFor(() -> list(screen).getAdapter().getItemCount() == 3);
    // The sent text follows the mentions' positions in the editor, not the order they were picked,
    // so the later pick comes out first.
    assertEquals("@[User:13:Cy Diaz] and @[User:12:Bo Park]", serverComment(4).get("commentTextWithEntities").getAsString());
  }

  @Test
  public void aRecreatedScreenHasOneCommentBarAndItTakesTheReply() {
    Activity postPage = Robolectric.buildActivity(Activity.class).setup().get();
    ViewDiscussionsActivity.launch(postPage, "p1", ViewDiscussionsCommentFragment.class.getName());
    // A controller built from the started intent is used here instead of Screens.next, so the same
    // activity can be recreated.
    ActivityController<ViewDiscussionsActivity> controller =
        Robolectric.buildActivity(ViewDiscussionsActivity.class, shadowOf(postPage).getNextStartedActivity()).setup();
    Screens.waitFor(() -> list(controller.get()) != null && list(controller.get()).getAdapter().getItemCount() > 0);

    // As on a rotation.
    controller.recreate();
    Activity screen = controller.get();
    Screens.waitFor(() -> list(screen) != null && list(screen).getAdapter().getItemCount() > 0);
    // After recreation exactly one comment bar is attached, and the reply button still fills the
    // editor that is currently shown.
    assertEquals(1, ((ViewGroup) screen.findViewById(R.id.comment_bar_container)).getChildCount());
    row(screen, 3).findViewById(R.id.comment_reply_button).performClick();
    RichCommentEditorView editor = (RichCommentEditorView) ((ViewGroup) screen.findViewById(R.id.comment_editor_container)).getChildAt(0);
    assertEquals("@Cy Diaz ", editor.getText().toString());
  }

  @Test
  public void likesAndUnlikesACommentAndShowsWhoLiked() {
    Activity screen = openComments();
    // The like is stored for member 11, the signed-in user, in the comment's likedBy array.
    row(screen, 3).findViewById(R.id.comment_like_button).performClick();
    Screens.waitFor(() -> serverComment(3).getAsJsonArray("likedBy").contains(new JsonPrimitive(11)));
    // The row is looked up again on each poll, because rebinding can leave the earlier view stale.
    Screens.waitFor(() -> "Unlike".contentEquals(((TextView) row(screen, 3).findViewById(R.id.comment_like_button)).getText()));

    // Tapping the like count starts a likers screen, which lists the member who just liked.
    row(screen, 3).findViewById(R.id.comment_likes_count_layout).performClick();
    Activity likers = Screens.next(screen);
    Screens.waitFor(() -> Screens.texts(likers).contains("Ann Lee"));

    // A second tap on the same button unlikes, which empties likedBy again.
    row(screen, 3).findViewById(R.id.comment_like_button).performClick();
    Screens.waitFor(() -> serverComment(3).getAsJsonArray("likedBy").size() == 0);
  }

  @Test
  public void theCommentLikeExtrasOpenTheLikersOfThatComment() {
    // The inner bundle names the comment whose likers should open, comment 1 of post p1.
    Bundle args = new Bundle();
    args.putString("com.garlevio.android.voicestorm.PostId", "p1");
    args.putLong(ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_ID, 1);
    // As the post page forwards them (ViewPostFullActivity.handleIntentExtras).
    Bundle extras = BundleBuilder.create()
        .putString("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment.class.getName())
        .putString("com.garlevio.android.voicestorm.PostId", "p1")
        .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true)
        .build();
    extras.putBundle(ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_LIKE_ARGS, args);
    Activity postPage = Robolectric.buildActivity(Activity.class).setup().get();
    ActivityLauncher.launch(postPage, ActivityLauncher.NavigationTarget.ViewDiscussions, extras);
    Activity screen = Screens.next(postPage);

    // The likers open once the post has loaded.
    Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Activity likers = Screens.next(screen);
    assertTrue(likers instanceof ViewDiscussionCommentLikesActivity);
    Screens.waitFor(() -> Screens.texts(likers).contains("Ann Lee"));
  }

  @Test
  public void theLikesTabLikesThePostWhenAskedAndListsTheLikersAndSharers() {
    Activity postPage = Robolectric.buildActivity(Activity.class).setup().get();
    // The final true makes the screen like the post as it opens, which raises the count to four
    // and adds p1 to member 11's likes on the server.
    ViewDiscussionsActivity.launchWithLike(postPage, "p1", ViewDiscussionsLikeFragment.class.getName(), true);
    Activity screen = Screens.next(postPage);

    Screens.waitFor(() -> Screens.texts(screen).contains("4 likes"));
    JsonArray annLikes = server.findUser(11).getAsJsonArray("likes");
    assertNotNull(annLikes);
    assertTrue(annLikes.contains(new JsonPrimitive("p1")));
    Screens.waitFor(() -> Screens.texts(screen).contains("Ann Lee"));
    assertTrue(Screens.texts(screen).contains("Bo Park"));

    // The shares tab: who shared the post.
    ((TabLayout) screen.findViewById(R.id.activity_tabs)).getTabAt(2).select();
    Screens.idle();
    assertTrue(Screens.texts(screen).contains("1 share"));
  }

  @Test
  public void aCommentNotificationOpensTheDiscussionWithThatCommentHighlighted() {
    // The extras a comment notification leads to (the comment id under NotificationForCommentId).
    Intent notification = new Intent()
        .putExtra("com.garlevio.android.voicestorm.PostId", "p1")
        .putExtra("com.garlevio.android.voicestorm.NotificationForCommentId", 3L)
        .putExtra("com.garlevio.android.voicestorm.ParentCommentId", 0L)
        .putExtra("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment.class.getName());
    Activity postPage = Robolectric.buildActivity(Activity.class).setup().get();
    ActivityLauncher.launch(postPage, ActivityLauncher.NavigationTarget.ViewDiscussions, notification.getExtras());
    Activity screen = Screens.next(postPage);
    Screens.waitFor(() -> list(screen) != null && list(screen).getAdapter().getItemCount() > 0);

    // Comment 3, the notification's target, gets a background drawable, while comment 1 has none.
    assertNotNull(row(screen, 3).getBackground());
    assertEquals(null, row(screen, 1).getBackground());
  }
}
