package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.SearchManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpinnerItemAdapter;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Feed tab, from the launcher with a session, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Signing out drops what the app cached for the member.
    PostRepository.clear();
    TestServer.stop();
  }

  private HomeActivity openHome() {
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Activity home = Screens.next(main);
    assertTrue(home instanceof HomeActivity);
    return (HomeActivity) home;
  }

  private static FeedFragment feed(HomeActivity home) {
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FeedFragment) return (FeedFragment) fragment;
    }
    throw new AssertionError("no feed tab");
  }

  private static FeedAdapter adapter(HomeActivity home) {
    return (FeedAdapter) ((RecyclerView) home.findViewById(R.id.feed_list)).getAdapter();
  }

  private static List<String> titles(HomeActivity home) {
    List<String> titles = new ArrayList<>();
    for (DsApiPost post : adapter(home).getPosts()) titles.add(post.title);
    return titles;
  }

  /** A copy of seed post p1 (Company news) under a new id and title. */
  private static JsonObject addPost(String id, String title) {
    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    JsonObject post = posts.get(0).getAsJsonObject().deepCopy();
    post.addProperty("postId", id);
    post.addProperty("title", title);
    posts.add(post);
    return post;
  }

  @Test
  public void theFeedShowsAPageThenMoreAtTheEndAndReloadsOnRefresh() throws Exception {
    TestServer.login(context);
    for (int i = 1; i <= 4; i++) addPost("n" + i, "News " + i);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).size() == 5);
    assertTrue(Screens.texts(home).contains("Company news"));

    // Scrolling to the last row asks for the next page (the other two of the seven).
    RecyclerView list = home.findViewById(R.id.feed_list);
    list.scrollToPosition(adapter(home).getItemCount() - 1);
    Screens.waitFor(() -> titles(home).size() == 7);
    assertTrue(titles(home).contains("Quarterly results are in"));

    // Pull to refresh: the first page again, now with a post the server got meanwhile.
    addPost("n5", "Fresh news").addProperty("publishDate", "2026-12-18T08:00:00Z");
    feed(home).onRefresh();
    Screens.waitFor(() -> titles(home).size() == 5 && titles(home).contains("Fresh news"));
  }

  @Test
  public void anotherCategoryFromTheToolbarSpinnerShowsItsPosts() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    Spinner spinner = SpinnerItemAdapter.getSpinner(home);
    spinner.setSelection(1);
    Screens.waitFor(() -> titles(home).contains("Winter party on Friday"));
    assertFalse(titles(home).contains("Quarterly results are in"));
    assertTrue(Screens.texts(home).contains("Events"));
  }

  @Test
  public void searchFromTheToolbarShowsMatchesAndClearingReturnsToTheFeed() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    home.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "party"));
    Screens.waitFor(() -> titles(home).contains("Winter party on Friday"));
    assertFalse(titles(home).contains("Quarterly results are in"));

    home.onMenuItemActionCollapse(null);
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
  }

  @Test
  public void tappingAPostOpensIt() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    RecyclerView list = home.findViewById(R.id.feed_list);
    list.getChildAt(0).findViewById(R.id.post_title).performClick();
    Activity post = Screens.next(home);
    assertTrue(post instanceof ViewPostFullActivity);
    assertEquals("p1", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  /** The member's record on the stand-in (bookmarks, likes, subscriptions live there). */
  private static JsonObject member() {
    for (com.google.gson.JsonElement user : TestServer.server().data.getAsJsonArray("users")) {
      if (TestServer.USER.equals(user.getAsJsonObject().get("username").getAsString())) return user.getAsJsonObject();
    }
    throw new AssertionError("no member");
  }

  private static boolean holds(JsonObject record, String key, String value) {
    return record.has(key) && record.getAsJsonArray(key).contains(new JsonPrimitive(value));
  }

  @Test
  public void aRowBookmarksAndUnbookmarksItsPostAndLikesIt() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    RecyclerView list = home.findViewById(R.id.feed_list);
    list.getChildAt(0).findViewById(R.id.bookmark_post).performClick();
    Screens.waitFor(() -> holds(member(), "bookmarks", "p1"));
    Screens.waitFor(() -> Screens.texts(home).contains("Saved to your bookmarks"));
    assertTrue(Screens.texts(home).contains("View items"));
    // The first save explains where saved posts go.
    home.getSupportFragmentManager().executePendingTransactions();
    Fragment popup = home.getSupportFragmentManager().findFragmentByTag(com.garlevio.android.voicestorm.customviews.PopupDialogFragment.fragmentTag);
    assertTrue(popup != null);
    ((androidx.fragment.app.DialogFragment) popup).dismiss();

    Screens.waitFor(() -> PostRepository.getPost("p1").isBookmarkedByUser);
    list.getChildAt(0).findViewById(R.id.bookmark_post).performClick();
    Screens.waitFor(() -> !holds(member(), "bookmarks", "p1"));

    list.getChildAt(0).findViewById(R.id.discussion_view_like_check_box).performClick();
    Screens.waitFor(() -> holds(member(), "likes", "p1"));
  }

  @Test
  public void thePostMenuOpensItsCategoriesAndThePickedOneIsSelected() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("We are hiring engineers"));
    RecyclerView list = home.findViewById(R.id.feed_list);
    list.scrollToPosition(2);
    Screens.idle();
    View row = null;
    for (int i = 0; i < list.getChildCount(); i++) {
      Object tag = list.getChildAt(i).getTag();
      if (tag instanceof DsApiPost && "p5".equals(((DsApiPost) tag).postId)) row = list.getChildAt(i);
    }
    row.findViewById(R.id.menu_post).performClick();
    Screens.idle();
    // The sheet lists the post's categories; picking one opens the feed on it.
    BottomSheetFragment sheet = null;
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BottomSheetFragment) sheet = (BottomSheetFragment) fragment;
    }
    LinearLayout items = (LinearLayout) sheet.getView();
    assertEquals("Careers", ((TextView) items.getChildAt(1)).getText().toString());
    assertEquals("Company news", ((TextView) items.getChildAt(2)).getText().toString());
    items.getChildAt(1).performClick();
    Intent feed = shadowOf(home).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), feed.getComponent().getClassName());
    assertEquals(FeedFragment.class.getName(), feed.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG"));
    assertEquals(3, feed.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0));
  }
}
