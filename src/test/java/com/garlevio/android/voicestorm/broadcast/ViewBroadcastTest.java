/*
 * Checks the broadcast viewer for a member signed in directly as the recipient: showing an
 * acknowledgement-required broadcast and acknowledging it, opening a seeded survey broadcast from
 * its notification, and opening a newsletter attachment. The server is started and the session
 * opened in setUp, and the server is stopped after each test. Broadcasts are chosen by the ids 101
 * and 103 passed as an intent extra, and server records are read back to confirm what the screen
 * sent.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.NewsletterActivity;
import com.garlevio.dsapi.v1.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** A member reads a broadcast that asks for acknowledgement and acknowledges it; a newsletter broadcast opens its newsletter. */
@RunWith(RobolectricTestRunner.class)
public class ViewBroadcastTest {
  @Before
  public void setUp() throws Exception {
    TestServer.start();
    Context context = RuntimeEnvironment.getApplication();
    // Logs in through the API and starts the session with the returned token, instead of the
    // default login, so screens run as this recipient.
    SessionManager.getInstance(context).startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsTheBroadcastAndAcknowledgesIt() {
    Context context = RuntimeEnvironment.getApplication();
    // The viewer reads the broadcast id from this long extra, so the key and the type must match
    // what the activity expects.
    Activity screen = Screens.open(new Intent(context, ViewBroadcastActivity.class)
        .putExtra("com.garlevio.android.voicestorm.BroadcastId", 101L));
    Screens.waitFor(() -> Screens.texts(screen).contains("Town hall on Friday"));
    assertTrue(Screens.texts(screen).containsAll(java.util.List.of("Join us at 10:00 in the atrium.", "Ann Lee", "Acknowledge")));

    screen.findViewById(R.id.broadcast_cta).performClick();
    Screens.waitFor(() -> Screens.texts(screen).stream().anyMatch(t -> t.startsWith("Acknowledged on ")));
    // After acknowledging, the button's label must be gone and only the "Acknowledged on" text
    // remains.
    assertTrue(!Screens.texts(screen).contains("Acknowledge"));
    // The server's acknowledgedBy list for broadcast 101 must hold only user 12, the signed-in
    // recipient.
    assertEquals("[12]", TestServer.server().find("broadcasts", "id", "101").get("acknowledgedBy").toString());
  }

  /** The seed's survey broadcast reached Bo: its notification opens it. */
  @Test
  public void theSeededSurveyBroadcastOpensFromNotifications() {
    // Passes 4 here, where the sent-broadcast test passes 5 after adding one broadcast, so the
    // count follows the seeded notifications.
    Activity screen = Screens.tapFirstNotification(4, "New broadcast: Office survey");
    Screens.waitFor(() -> Screens.texts(screen).contains("Take survey"));
    assertTrue(Screens.texts(screen).contains("How is the new office?"));
  }

  @Test
  public void showsANewsletterBroadcastWithItsNewsletterAndOpensIt() {
    Context context = RuntimeEnvironment.getApplication();
    Activity screen = Screens.open(new Intent(context, ViewBroadcastActivity.class)
        .putExtra("com.garlevio.android.voicestorm.BroadcastId", 103L));
    Screens.waitFor(() -> Screens.texts(screen).contains("December newsletter"));
    assertTrue(Screens.texts(screen).containsAll(java.util.List.of("Our year in review", "Catch up on what happened in December.")));

    // Tapping the attachment row must start an activity rather than show the newsletter inline, so
    // the started intent is inspected.
    screen.findViewById(R.id.broadcast_attachment_view_root).performClick();
    Intent newsletter = shadowOf(screen).getNextStartedActivity();
    assertEquals(NewsletterActivity.class.getName(), newsletter.getComponent().getClassName());
    assertEquals("n1", newsletter.getStringExtra("BUNDLE_NEWSLETTER_ID"));
    // The broadcast id travels on to the newsletter screen with the same key and type as the
    // viewer's own extra.
    assertEquals(103L, newsletter.getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0));
    // By this point the server has recorded user 12 in broadcast 103's viewedBy list.
    assertEquals("[12]", TestServer.server().find("broadcasts", "id", "103").get("viewedBy").toString());
  }
}
