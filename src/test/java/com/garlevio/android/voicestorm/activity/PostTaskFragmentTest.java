/*
 * Exercises PostTaskFragment's loadPost, addBookmark and removeBookmark against TestServer, and
 * reads each outcome back through the Host activity's callbacks. Every callback appends its
 * arguments to Host.results. await then waits for that list to grow and returns the newest entry,
 * so each test makes one call and awaits it before making the next. bookmarkedOnServer asks the
 * server directly through ApiCall, so the bookmark assertions check stored state and not only the
 * callback's answer.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The post calls' rules and error paths against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostTaskFragmentTest {
  public static class Host extends FragmentActivity {
    /**
     * One Object[] per callback, in arrival order: onDone stores [response], onLoadPost stores
     * [response, ids].
     */
    final List<Object[]> results = new ArrayList<>();

    /**
     * ActivityCallback reaches these methods by the names "onDone" and "onLoadPost" given in the
     * tests, so renaming either breaks those strings even though the methods are private.
     */
    @CallbackKeep
    private void onDone(DsApiResponse<?> response) {
      results.add(new Object[]{response});
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> ids) {
      results.add(new Object[]{response, ids});
    }
  }

  private Host host;
  private PostTaskFragment task;

  @Before
  public void setUp() throws Exception {
    host = Robolectric.buildActivity(Host.class).setup().get();
    TestServer.login(host);
    task = PostTaskFragment.getInstance(host.getSupportFragmentManager());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  private Object[] await() {
    // The size is taken before waiting, so an earlier result cannot satisfy the wait. This only
    // works while a single call is outstanding.
    int before = host.results.size();
    Screens.waitFor(() -> host.results.size() > before);
    return host.results.get(host.results.size() - 1);
  }

  private boolean bookmarkedOnServer(String postId) {
    // Reads the first post of the answer, which relies on a query by one id returning that post
    // first.
    return ApiCall.get("posts", DsApiPosts.class).query("ids", postId).execute().result.posts.get(0).isBookmarkedByUser;
  }

  @Test
  public void unknownPostGivesTheServersErrorAndTheIdsAskedFor() {
    task.loadPost("nope", new ActivityCallback("onLoadPost"));
    Object[] result = await();
    DsApiResponse<?> response = (DsApiResponse<?>) result[0];
    assertFalse(ApiResponses.isSuccess(response));
    assertEquals("not_found", response.error.code);
    // The ids asked for come back as a one-element list even when the load fails.
    assertEquals(Collections.singletonList("nope"), result[1]);
  }

  @Test
  public void bookmarksAreTheMembersOwn() {
    task.addBookmark(new ActivityCallback("onDone"), 11, "p2");
    assertTrue(ApiResponses.isSuccess((DsApiResponse<?>) await()[0]));
    assertTrue(bookmarkedOnServer("p2"));

    // A bookmark under user 12 is refused with "forbidden" from this session, and the server's
    // flag for p3 stays off.
    task.addBookmark(new ActivityCallback("onDone"), 12, "p3");
    assertEquals("forbidden", ((DsApiResponse<?>) await()[0]).error.code);
    assertFalse(bookmarkedOnServer("p3"));

    task.removeBookmark(new ActivityCallback("onDone"), 11, "p2");
    assertTrue(ApiResponses.isSuccess((DsApiResponse<?>) await()[0]));
    assertFalse(bookmarkedOnServer("p2"));
  }
}
