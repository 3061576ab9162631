/*
 * Exercises the API client against the test server. Login fills the session and the community
 * configuration the app reads. A wrong password returns the server's error and leaves no session.
 * Clearing the session makes later calls fail as unauthorized and empties the configuration.
 * Category posts are fetched page by page. Each test starts the server itself, through login or
 * start, and tearDown stops it after every test.
 */
package com.garlevio.dsapi.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void loginGivesTheSessionAndConfigTheAppReads() throws Exception {
    TestServer.login(context);

    DsApiSession session = SessionManager.getInstance(context).getSession();
    assertTrue(SessionManager.getInstance(context).isLoggedIn());
    assertEquals("Ann", session.getCurrentUser().firstName);
    assertEquals(11, session.getUserId());
    assertEquals(1001, session.getNetworkId());
    assertTrue(session.isManager());
    assertTrue(session.getPrivileges().canSubmitPosts);
    assertEquals("DSG Connect", ConfigManager.getInstance().getCommunity().translatedName);
    assertEquals("dsgconnect.example", ConfigManager.getInstance().getDomain());
    assertTrue(ConfigManager.getInstance().getCommunitySettings().enableLeaderboards);
    // The theme color comes from the session and is compared as an ARGB int.
    assertEquals(0xFF1565C0, SessionManager.getThemeColor().intValue());
  }

  @Test
  public void wrongPasswordGivesTheServersErrorAndNoSession() throws Exception {
    TestServer.start();

    // The login call is executed synchronously. A failed login returns an error object with a code
    // and messages instead of a result, and it leaves SessionManager logged out.
    DsApiResponse<DsApiLogin> response = SessionManager.login(TestServer.USER, "wrong").execute();

    assertFalse(ApiResponses.isSuccess(response));
    assertNull(response.result);
    assertEquals("login_failed", response.error.code);
    assertEquals("The username or password is incorrect.", response.error.messages.get(0));
    assertFalse(SessionManager.getInstance(context).isLoggedIn());
  }

  @Test
  public void callsAfterTheSessionIsClearedAreRefused() throws Exception {
    TestServer.login(context);
    SessionManager.clearSession(context);

    // This call is made after the session was cleared, so the server answers unauthorized. The
    // second assertion shows that clearing the session also drops the community configuration.
    DsApiResponse<DsApiPost> response = OrgReportsApi.getPost("p1", 465, null);

    assertEquals("unauthorized", response.error.code);
    assertNull(ConfigManager.getInstance().getCommunity().translatedName);
  }

  @Test
  public void categoryPostsArePagedNewestFirst() throws Exception {
    TestServer.login(context);

    List<String> ids = new ArrayList<>();
    // Offsets 0, 2 and 4 with count 2 request three pages. The concatenated ids must be exactly
    // p1, p3, p5, so no post may repeat or go missing across page boundaries, and the order is
    // fixed.
    for (int offset = 0; offset < 6; offset += 2) {
      DsApiResponse<DsApiPostStream> page = ApiCall.get("categories/1/posts", DsApiPostStream.class)
          .query("offset", offset).query("count", 2).execute();
      assertTrue(ApiResponses.isSuccess(page));
      for (DsApiPost post : page.result.posts) {
        ids.add(post.postId);
      }
    }

    assertEquals(List.of("p1", "p3", "p5"), ids);
  }
}
