/*
 * Reaches MUCActivity the way the app does: the signed-in server user gets a false
 * complianceAccepted flag, so a compliance check returns an error. MUCHandlerActivity handles that
 * error and starts MUCActivity for a result, whose terms page must load. Accepting must give
 * RESULT_OK and a passing check. Declining twice must sign out and lead to MainActivity.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member usage compliance, opened as a screen opens it on the server's compliance error. */
@RunWith(RobolectricTestRunner.class)
public class MUCActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private MUCHandlerActivity host;
  private MUCActivity gate;

  @Before
  public void setUp() throws Exception {
    TestServer.login(context);
    // Clearing this server-side flag makes the following checkCompliance call return an error
    // instead of success.
    TestServer.server().findUser(11).addProperty("complianceAccepted", false);
    DsApiResponse<?> check = ApiResponses.checkCompliance();
    host = Robolectric.buildActivity(MUCHandlerActivity.class).setup().get();
    // The error must be reported as handled (true) and the gate started for a result, which the
    // next line reads.
    assertTrue(host.handleApiErrors(true, null, null, check.error));
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    gate = (MUCActivity) Screens.open(intent);
    WebView terms = gate.findViewById(R.id.muc_gate_terms);
    // The terms arrive through loadDataWithBaseURL after setup, so the test waits until a load is
    // recorded.
    Screens.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
    assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Member terms"));
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void acceptingIsSavedOnTheServer() {
    clickText(gate, "Accept");
    Screens.waitFor(gate::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
    // A fresh check now succeeds, showing that acceptance reached the server, not only the result
    // code.
    assertTrue(ApiResponses.isSuccess(ApiResponses.checkCompliance()));
  }

  @Test
  public void decliningSignsTheMemberOut() {
    clickText(gate, "Decline");
    // Idling lets the screen show the "Decline and sign out" button before it is searched for;
    // without it clickText would throw.
    Screens.idle();
    clickText(gate, "Decline and sign out");
    assertFalse(SessionManager.getInstance(context).isLoggedIn());
    assertTrue(Screens.next(gate) instanceof MainActivity);
  }

  /**
   * Breadth-first search of the window for the first shown TextView whose text matches exactly; it
   * is clicked, and an AssertionError follows when none is found.
   */
  private static void clickText(Activity screen, String text) {
    java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
    views.add(screen.getWindow().getDecorView());
    while (!views.isEmpty()) {
      android.view.View v = views.poll();
      if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
        v.performClick();
        return;
      }
      if (v instanceof android.view.ViewGroup) {
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
      }
    }
    throw new AssertionError("no " + text);
  }
}
