/*
 * Tests the push-message service under Robolectric: each test signs in to the test server, hands
 * messages built by push to a service instance, then reads what was posted to the
 * NotificationManager or written to the server's data. A notification's tap is replayed by opening
 * the saved intent of its content PendingIntent through Screens, then following each activity the
 * previous one starts. tearDown clears the post cache and stops the server after every test, so
 * neither posts nor a session carry over into the next test.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.discussions.CommentsAdapter;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
  /**
   * The Robolectric application context; the notification manager is taken from it so its shadow
   * sees what the service posts.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    PostRepository.clear();
    TestServer.stop();
  }

  /**
   * Wraps the JSON text under the single "data" key that every push in these tests uses; "app" is
   * only the builder's destination argument.
   */
  private static RemoteMessage push(String json) {
    return new RemoteMessage.Builder("app").addData("data", json).build();
  }

  @Test
  public void eachPushOpensItsOwnTargetAndAPushWithoutTitleAndIdIsIgnored() throws Exception {
    TestServer.login(context);
    DsApiFcmListenerService service = Robolectric.setupService(DsApiFcmListenerService.class);
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The mention's appNotifyId of 21 is the id the assertions below use to look up its
    // notification.
    service.onMessageReceived(push("{\"title\":\"Cy mentioned you\",\"sId\":\"1\",\"type\":\"Mention\",\"articleId\":\"p1\",\"articleCommentId\":\"3\",\"appNotifyId\":\"21\"}"));
    service.onMessageReceived(push("{\"title\":\"Read the party plan\",\"sId\":\"1\",\"type\":\"Navigation\",\"destinationType\":\"Post\",\"destinationId\":\"p2\",\"appNotifyId\":\"22\"}"));
    // This push has neither a title nor an sId, and its type is unknown; the count of two below
    // shows that nothing is posted for it.
    service.onMessageReceived(push("{\"type\":\"SomethingNew\",\"appNotifyId\":\"23\"}"));
    // Waits for pending work before the notifications are counted.
    Screens.idle();

    // Three pushes give two notifications, 21 and 22, because 23 is dropped.
    assertEquals(2, shadowOf(manager).size());
    Notification mention = shadowOf(manager).getNotification(21);
    // The push's title becomes the notification's content text.
    assertEquals("Cy mentioned you", shadowOf(mention).getContentText().toString());

    // The second push's tap: the launcher opens its post, without the first push's comment id.
    Activity main = Screens.open(shadowOf(shadowOf(manager).getNotification(22).contentIntent).getSavedIntent());
    assertTrue(main instanceof MainActivity);
    // MainActivity does not show the post itself; the post screen is the next activity it starts.
    Activity post = Screens.next(main);
    assertTrue(post instanceof ViewPostFullActivity);
    assertEquals("p2", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    // Guards against the first push's articleCommentId (3) leaking into the second push's tap
    // intent.
    assertFalse(post.getIntent().hasExtra("com.garlevio.android.voicestorm.NotificationForCommentId"));
  }

  @Test
  public void aMentionPushTapEndsOnTheCommentsTabWithThatCommentHighlighted() throws Exception {
    TestServer.login(context);
    // Only the mention is sent in this test, and it is posted under id 21.
    Robolectric.setupService(DsApiFcmListenerService.class).onMessageReceived(
        push("{\"title\":\"Cy mentioned you\",\"sId\":\"1\",\"type\":\"Mention\",\"articleId\":\"p1\",\"articleCommentId\":\"3\",\"appNotifyId\":\"21\"}"));
    Notification mention = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(21);

    // The launcher opens Home's Notifications tab, which goes on to the post, and the post to its discussion.
    Activity home = Screens.next(Screens.open(shadowOf(mention.contentIntent).getSavedIntent()));
    assertTrue(home instanceof HomeActivity);
    Activity post = Screens.next(home);
    assertEquals("p1", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    // The post screen starts the discussion by itself, so the test waits until something has been
    // started before calling Screens.next.
    Screens.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
    Activity discussion = Screens.next(post);
    assertTrue(discussion instanceof ViewDiscussionsActivity);
    RecyclerView comments = discussion.findViewById(R.id.discussion_comments_list);
    // The comments arrive from the server, so the adapter stays empty until the first answer comes
    // in.
    Screens.waitFor(() -> comments.getAdapter().getItemCount() > 0);
    TabLayout tabs = discussion.findViewById(R.id.activity_tabs);
    // The selected tab's custom view reads "3 comments", which shows the discussion opened on its
    // comments tab.
    assertEquals("3 comments", ((TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView()).getText().toString());
    CommentsAdapter adapter = (CommentsAdapter) comments.getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      // Each position is scrolled to and laid out before it is checked, because
      // findViewHolderForAdapterPosition returns null for a row that is not laid out; a row must
      // have a background exactly when its comment id is 3.
      comments.scrollToPosition(i);
      Screens.idle();
      // Cy's comment 3 is the one highlighted.
      assertEquals(adapter.getComment(i).commentId == 3, comments.findViewHolderForAdapterPosition(i).itemView.getBackground() != null);
    }
  }

  @Test
  public void aNewTokenIsSentToTheServer() throws Exception {
    TestServer.login(context);
    // Hands the service a new registration token, as Firebase does when a token changes.
    Robolectric.setupService(DsApiFcmListenerService.class).onNewToken("token-42");
    // Reads the first user record that the server holds, which is where the device token should be
    // stored.
    JsonObject ann = TestServer.server().data.getAsJsonArray("users").get(0).getAsJsonObject();
    // The token is uploaded asynchronously, so the test polls until the record gains a devices
    // array.
    Screens.waitFor(() -> ann.has("devices"));
    assertEquals("token-42", ann.getAsJsonArray("devices").get(0).getAsJsonObject().get("token").getAsString());
  }
}
