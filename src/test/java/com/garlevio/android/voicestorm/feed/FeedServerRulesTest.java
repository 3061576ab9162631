/*
 * Exercises the server rules the feed depends on without opening any screen: PostListViewModel's
 * subscribe and unsubscribe calls against the test server, a PostLikeRequest run on the app's job
 * manager and observed through PostRepository, and SubscriptionSpinnerAdapter's extra last row.
 * The callbacks are Kotlin functions that return Unit, and answers arrive asynchronously, so the
 * tests collect them in lists and poll with Screens.waitFor.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.jobs.PostLikeRequest;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionSpinnerAdapter;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The rules the feed's jobs rest on: subscriptions, likes and the spinner's rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedServerRulesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void subscribingAndUnsubscribingChangeTheMembersCategories() throws Exception {
    TestServer.login(app);
    PostListViewModel model = new PostListViewModel();
    // Category 3 is the one the model subscribes to and then unsubscribes from below.
    model.setCategoryId(3);
    List<DsApiCategories> answers = new ArrayList<>();

    // A true result means the request was started; the server's answer comes later through the
    // success callback, which appends it to answers.
    assertTrue(model.subscribeToCategory(c -> add(answers, c), e -> Unit.INSTANCE));
    Screens.waitFor(() -> answers.size() == 1);
    assertTrue(ids(answers.get(0)).contains(3L));
    // The subscription is checked twice, once in the returned category list and once in the server
    // record of user 11.
    assertTrue(TestServer.server().findUser(11).getAsJsonArray("subscriptions").contains(new JsonPrimitive(3L)));

    assertTrue(model.unsubscribeFromCategory(c -> add(answers, c), e -> Unit.INSTANCE));
    Screens.waitFor(() -> answers.size() == 2);
    // After unsubscribing, the member's categories are back to 1 and 2, in that order.
    assertEquals(Arrays.asList(1L, 2L), ids(answers.get(1)));
    // Without a category of its own, the list has nothing to subscribe to.
    assertFalse(new PostListViewModel().subscribeToCategory(c -> Unit.INSTANCE, e -> Unit.INSTANCE));
  }

  @Test
  public void likeJobLikesOnTheServerAndInTheCache() throws Exception {
    TestServer.login(app);
    DsApiPost post = OrgReportsApi.getPost("p1", 465, DsApiEnums.UserActivityReasonEnum.Organic).result;
    PostRepository.cachePosts(Collections.singletonList(post));
    // The count is read before the job runs, so the expected value is the old count plus one.
    long likes = post.statistics.likeCount;
    List<Integer> refreshed = new ArrayList<>();
    // The observer records each refresh code, which tells the test when the job has updated the
    // cache.
    PostRepository.getPostObservable("p1").registerObserver(new PostRepository.PostObserver() {
      @Override public void onPostRefreshed(DsApiPost p, int code, Object... data) {
        refreshed.add(code);
      }
    });

    // The value 6463 handed to the job comes back as the refresh code asserted below.
    VoiceStormApp.getInstance().getJobManager().addJobInBackground(new PostLikeRequest(app, 6463, "p1", true, "test"));
    Screens.waitFor(() -> !refreshed.isEmpty());

    assertEquals(Collections.singletonList(6463), refreshed);
    // The post object that was handed to the cache must show the like.
    assertTrue(post.isLikedByUser);
    assertEquals(likes + 1, post.statistics.likeCount);
    // The server's own record of p1 must show the same new count.
    assertEquals(likes + 1, TestServer.server().find("posts", "postId", "p1").getAsJsonObject("statistics").get("likeCount").getAsInt());
  }

  @Test
  public void spinnerEndsWithTheManageRow() {
    DsApiCategory news = new DsApiCategory();
    news.id = 1;
    news.name = "Company news";
    SubscriptionSpinnerAdapter adapter = new SubscriptionSpinnerAdapter(app, Collections.singletonList(news));

    // One category plus the trailing manage row gives a count of 2.
    assertEquals(2, adapter.getCount());
    assertEquals(1, adapter.getItemId(0));
    // The manage row has no category behind it, so getItem returns null for that row.
    assertNull(adapter.getItem(1));
    assertEquals("Manage subscriptions", ((android.widget.TextView) adapter.getView(1, null, null)).getText().toString());
  }

  /**
   * Adapts a list append to a Kotlin callback, which has to return Unit.
   */
  private static Unit add(List<DsApiCategories> answers, DsApiCategories c) {
    answers.add(c);
    return Unit.INSTANCE;
  }

  /**
   * Collects the category ids in list order, so the assertions can compare whole sequences.
   */
  private static List<Long> ids(DsApiCategories categories) {
    List<Long> ids = new ArrayList<>();
    for (DsApiCategory c : categories.categories) {
      ids.add(c.id);
    }
    return ids;
  }
}
