/*
 * Checks HomeActivity's Notifications tab and the mapping from a notification to the screen a tap
 * opens. The first test, logged in to a TestServer, lists three notifications and taps the first.
 * It follows the post screen on to the discussion at the mentioned comment, and watches the badge
 * fall while the server marks the notification read. The second test posts a mentioning reply as
 * one account and taps the resulting notification as another. The third needs no server: it builds
 * notifications with n and runs them through target, which chains Notification.getTargetExtras
 * into DsApiFcmListenerService.getNavigationTarget.
 */
package com.garlevio.android.voicestorm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class NotificationTabTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    PostRepository.clear();
    TestServer.stop();
  }

  /** The badge of Home's Notifications tab. */
  private static String badge(HomeActivity home) {
    TabLayout tabs = home.getTabLayout();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      // Each tab's custom view carries its NavItem as its tag; the tab whose fragmentClass is
      // NotificationFragment supplies the badge.
      NavigationActivity.NavItem<?> item = (NavigationActivity.NavItem<?>) tabs.getTabAt(i).getCustomView().getTag();
      if (item.fragmentClass == NotificationFragment.class) return item.badgeText.get();
    }
    // Reached only when no tab maps to NotificationFragment.
    throw new AssertionError("no Notifications tab");
  }

  @Test
  public void theTabListsTheNotificationsAndATapOpensTheMentionedCommentMarksItReadAndLowersTheBadge() throws Exception {
    TestServer.login(context);
    Activity home = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.Notifications, null, 0));
    assertTrue(home instanceof HomeActivity);
    RecyclerView list = home.findViewById(R.id.notification_list);
    // Waits for three rows and a badge of 2 together; after the first row is tapped, the badge is
    // expected to drop to 1.
    Screens.waitFor(() -> list.getAdapter().getItemCount() == 3 && "2".equals(badge((HomeActivity) home)));
    // Measure and layout are needed so that findViewHolderForAdapterPosition returns a bound row.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertTrue(Screens.texts(home).contains("Cy Diaz mentioned you in a comment"));

    // Row 0 is expected to open ViewPostFullActivity for post p1.
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Activity post = Screens.next(home);
    assertTrue(post instanceof ViewPostFullActivity);
    assertEquals("p1", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    // The post goes on to its discussion, at the mentioned comment.
    Screens.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
    Intent discussion = shadowOf(post).getNextStartedActivity();
    assertEquals(ViewDiscussionsActivity.class.getName(), discussion.getComponent().getClassName());
    // -1 is the default when the extra is missing, so a missing comment id fails the comparison
    // with 3.
    assertEquals(3L, discussion.getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1));

    // Waits for the badge to go from 2 to 1 before reading the stored read flag.
    Screens.waitFor(() -> "1".equals(badge((HomeActivity) home)));
    // read stays false when no notification has id n3, so a missing entry also fails the
    // assertion.
    boolean read = false;
    for (JsonElement n : ann().getAsJsonArray("notifications")) {
      if (n.getAsJsonObject().get("id").getAsString().equals("n3")) read = n.getAsJsonObject().get("read").getAsBoolean();
    }
    assertTrue(read);
  }

  /** A reply that mentions Bo notifies him; its row opens the discussion at the comment it answers. */
  @Test
  public void aMentionInAReplyNotifiesTheMemberAndOpensTheCommentItAnswers() throws Exception {
    TestServer.login(context);
    // Replies to comment 3 of p1 while still logged in as the first account; the text carries a
    // mention of user 12 in the @[User:id:name] form.
    ApiCall.post("posts/p1/comments", Map.of("commentText", "@[User:12:Bo Park] agreed", "parentCommentId", 3), JsonObject.class).execute();
    // Switches the session to the mentioned account, whose notifications should now include the
    // reply.
    SessionManager.getInstance(context).startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);
    Activity post = Screens.tapFirstNotification(5, "Ann Lee mentioned you in a comment");
    Screens.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
    // The discussion opens at comment 3, the comment being answered, not at the new reply.
    assertEquals(3L, shadowOf(post).getNextStartedActivity().getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1));
  }

  @Test
  public void eachNotificationTypeNamesItsScreen() {
    assertEquals(ActivityLauncher.NavigationTarget.Messaging, target(n("Conversation", null, null, null)));
    assertEquals(ActivityLauncher.NavigationTarget.CustomPage, target(n("Navigation", null, "Page", "cp1")));
    // The category case is checked on the bundle itself, because the category id 4 travels as a
    // long extra next to the Feed target.
    Bundle category = Notification.getTargetExtras(n("Navigation", null, "Category", "4"));
    assertEquals(ActivityLauncher.NavigationTarget.Feed, DsApiFcmListenerService.getNavigationTarget(category));
    assertEquals(4L, category.getLong("com.garlevio.android.voicestorm.CategoryId"));
    assertEquals(ActivityLauncher.NavigationTarget.Profile, target(n("AwardEarned", null, null, null)));
    assertEquals(ActivityLauncher.NavigationTarget.ViewPostFull, target(n("Article", "p2", null, null)));
    // Nothing to open: the tap only marks it read.
    assertNull(Notification.getTargetExtras(n("UsageLapseReminder", null, null, null)));
    // An unknown destination type gives null extras, just like a type with nothing to open.
    assertNull(Notification.getTargetExtras(n("Navigation", null, "Elsewhere", "x")));
  }

  /**
   * Sets only the four fields the mapping reads; any of them may be null.
   */
  private static DsApiUserNotification n(String type, String articleId, String destinationType, String destinationId) {
    DsApiUserNotification n = new DsApiUserNotification();
    n.type = type;
    n.articleId = articleId;
    n.destinationType = destinationType;
    n.destinationId = destinationId;
    return n;
  }

  /**
   * Chains the two steps: notification to extras bundle, then bundle to NavigationTarget.
   */
  private static ActivityLauncher.NavigationTarget target(DsApiUserNotification n) {
    return DsApiFcmListenerService.getNavigationTarget(Notification.getTargetExtras(n));
  }

  /**
   * Reads the first entry of the server's users array; the first test reads its notifications from
   * it.
   */
  private static com.google.gson.JsonObject ann() {
    return TestServer.server().data.getAsJsonArray("users").get(0).getAsJsonObject();
  }
}
