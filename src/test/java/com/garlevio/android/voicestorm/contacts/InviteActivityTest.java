/*
 * Opens the Invite screen from the launcher, waits for a link loaded from the server, and checks
 * that tapping it shares that link through the chooser and records an analytics event. The invite
 * button must then start the contacts screen. The link's prefix is fixed here, while its middle
 * part is whatever the server returns.
 */
package com.garlevio.android.voicestorm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.EventInviteShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's Invite item: the server's download link is shown, and tapping it shares it. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
  /**
   * Only the link's start and end are fixed by the test. The text between them comes from the
   * server.
   */
  private static final String LINK = "https://link.dsgconnect.example/Link/";

  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsTheDownloadLinkAndSharesIt() {
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Invite, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).stream().anyMatch(t -> t.startsWith(LINK)));
    // The displayed link is kept and reused below, so the share text is checked against exactly
    // what was shown.
    String link = Screens.texts(screen).stream().filter(t -> t.startsWith(LINK)).findFirst().get();
    assertTrue(link.endsWith("/member/downloads"));

    screen.findViewById(R.id.share_app_link_text).performClick();
    // The chooser carries the real share intent in its EXTRA_INTENT extra.
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Ann invites you to join DSG. Get the app here: " + link, share.getStringExtra(Intent.EXTRA_TEXT));
    // Compares the most recently tracked event by equals, so the share must record an
    // InvitationLink event with an empty second field and no event after it.
    assertEquals(new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, ""),
        Analytics.INSTANCE.getTrackedEvents().get(Analytics.INSTANCE.getTrackedEvents().size() - 1));

    screen.findViewById(R.id.invite_button).performClick();
    // The invite button opens the contacts screen, which takes the next started activity after the
    // share chooser.
    assertEquals(ContactsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
  }
}
