/*
 * Checks that MUCHandlerActivity, given an unauthorized API error, ends the session, finishes
 * itself and restarts at MainActivity, which then opens LoginActivity.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MUCHandlerActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void anUnauthorizedAnswerEndsTheSessionAndRestartsAtTheLauncher() throws Exception {
    TestServer.login(context);
    // A fresh stand-in no longer knows the session's token.
    TestServer.start();
    // The stored token now fails any call, so this session request yields the unauthorized error
    // the handler needs.
    DsApiResponse<DsApiSession> answer = ApiCall.get("session", DsApiSession.class).execute();
    assertEquals("unauthorized", answer.error.code);

    // Built only to call handleApiErrors; no intent or extras are needed.
    MUCHandlerActivity screen = Robolectric.buildActivity(MUCHandlerActivity.class).setup().get();
    // True means the handler dealt with the error itself.
    assertTrue(screen.handleApiErrors(true, null, null, answer.error));

    assertFalse(SessionManager.getInstance(context).isLoggedIn());
    assertTrue(screen.isFinishing());
    Activity main = Screens.next(screen);
    assertTrue(main instanceof MainActivity);
    // Once signed out, MainActivity goes straight on to login.
    assertTrue(Screens.next(main) instanceof LoginActivity);
  }
}
