/*
 * Signs the seed user in on a fresh server and opens the Accounts screen. It then checks that
 * tapping another community finishes the screen, ends the local session, leaves the server without
 * a user for the old token and starts MainActivity.
 */
package com.garlevio.android.voicestorm.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.dsapi.v1.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Switch community from the drawer: the current community, and switching signs out (server too) to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    TestServer.login(context);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void switchingSignsOutAndStartsAgain() {
    // Read before switching so the server can later be asked whether it still knows this token.
    String token = com.garlevio.dsapi.v1.DsApiSession.getInstance().getAccessToken();
    Activity screen = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.Accounts, null, 0));
    assertTrue(Screens.texts(screen).containsAll(List.of("DSG Connect", "Ann Lee", "Another community")));

    ((View) findText(screen.getWindow().getDecorView(), "Another community").getParent().getParent()).performClick();
    // waitFor runs the main looper in 10 ms steps, up to 3000 rounds, until the screen is
    // finishing.
    Screens.waitFor(screen::isFinishing);
    assertFalse(SessionManager.getInstance(context).isLoggedIn());
    assertEquals(null, TestServer.server().userForToken(token));
    assertTrue(Screens.next(screen) instanceof MainActivity);
  }

  /**
   * Depth-first search for the first TextView whose text equals the string exactly, hidden views
   * included; null when none matches.
   */
  private static View findText(View view, String text) {
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
