/*
 * Drives the Home screen's feed end to end under Robolectric, with a session on the test server.
 * The tests edit the server's JSON data before opening screens and read it afterwards to check
 * what the app sent. openHome starts MainActivity and returns the HomeActivity it launches, and
 * small helpers then find the feed fragment, its adapter, the loaded titles and a post's row on
 * screen. The tests cover paging and refresh, the cache, category and search changes, submitting,
 * bookmarks, likes, subscriptions, quick polls, notification extras, overlay tips, quick links and
 * reactions. tearDown empties the post cache and stops the server after each test.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpinnerItemAdapter;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Feed tab, from the launcher with a session, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
  /**
   * The application context, used to sign in and to build intents.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Signing out drops what the app cached for the member.
    PostRepository.clear();
    TestServer.stop();
  }

  private HomeActivity openHome() {
    // setup() takes MainActivity through create, start and resume; with a session in place it
    // starts Home, which Screens.next opens.
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Activity home = Screens.next(main);
    assertTrue(home instanceof HomeActivity);
    return (HomeActivity) home;
  }

  /**
   * Returns the first FeedFragment among Home's fragments, and fails the test when there is none.
   */
  private static FeedFragment feed(HomeActivity home) {
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FeedFragment) return (FeedFragment) fragment;
    }
    throw new AssertionError("no feed tab");
  }

  /**
   * The adapter of the feed's RecyclerView; its posts are all the posts loaded so far, not only
   * the rows on screen.
   */
  private static FeedAdapter adapter(HomeActivity home) {
    return (FeedAdapter) ((RecyclerView) home.findViewById(R.id.feed_list)).getAdapter();
  }

  private static List<String> titles(HomeActivity home) {
    List<String> titles = new ArrayList<>();
    // Titles follow adapter order, so the size of the list is the number of posts loaded.
    for (DsApiPost post : adapter(home).getPosts()) titles.add(post.title);
    return titles;
  }

  /** A copy of seed post p1 (Company news) under a new id and title. */
  private static JsonObject addPost(String id, String title) {
    // This changes the server's live data, so the next request made by the app sees the added
    // post.
    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    // deepCopy leaves the seed post unchanged when the copy gets its new id and title.
    JsonObject post = posts.get(0).getAsJsonObject().deepCopy();
    post.addProperty("postId", id);
    post.addProperty("title", title);
    posts.add(post);
    return post;
  }

  @Test
  public void theFeedShowsAPageThenMoreAtTheEndAndReloadsOnRefresh() throws Exception {
    TestServer.login(context);
    // With four copies added, the server holds seven posts, so a first page of five leaves two for
    // the next page.
    for (int i = 1; i <= 4; i++) addPost("n" + i, "News " + i);
    HomeActivity home = openHome();
    // The count reaches 5 only once the first page has loaded.
    Screens.waitFor(() -> titles(home).size() == 5);
    assertTrue(Screens.texts(home).contains("Company news"));

    // Scrolling to the last row asks for the next page (the other two of the seven).
    RecyclerView list = home.findViewById(R.id.feed_list);
    // Scrolling to the last adapter position is what starts loading the next page.
    list.scrollToPosition(adapter(home).getItemCount() - 1);
    Screens.waitFor(() -> titles(home).size() == 7);
    assertTrue(titles(home).contains("Quarterly results are in"));

    // Pull to refresh: the first page again, now with a post the server got meanwhile.
    addPost("n5", "Fresh news").addProperty("publishDate", "2026-12-18T08:00:00Z");
    // Calls the refresh handler directly instead of performing a swipe gesture.
    feed(home).onRefresh();
    // The size returns to 5 because a refresh replaces the loaded seven posts with a new first
    // page instead of adding to them.
    Screens.waitFor(() -> titles(home).size() == 5 && titles(home).contains("Fresh news"));
  }

  /** The launcher again while the feed is cached and fresh: the second Home shows the cached posts and custom pages. */
  @Test
  public void aSecondHomeShowsTheCachedFeed() throws Exception {
    TestServer.login(context);
    HomeActivity first = openHome();
    Screens.waitFor(() -> titles(first).contains("Quarterly results are in"));
    // The second Home opens while the first one is still alive, and it must show the same post.
    HomeActivity second = openHome();
    Screens.waitFor(() -> titles(second).contains("Quarterly results are in"));
    assertTrue(Screens.texts(second).contains("Open enrollment"));
    // The absence of the empty message shows that the cached posts filled the second screen.
    assertFalse(Screens.texts(second).contains(second.getString(R.string.feed_empty_multiple)));
  }

  @Test
  public void anEmptyCategoryShowsTheEmptyMessage() throws Exception {
    TestServer.login(context);
    // The stand-in's Events category loses its posts.
    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    // Index 3 is removed before index 1, so the first removal does not shift the index of the
    // second.
    posts.remove(3);
    posts.remove(1);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // Spinner position 1 selects the second category, whose posts were just removed from the
    // server.
    SpinnerItemAdapter.getSpinner(home).setSelection(1);
    Screens.waitFor(() -> Screens.texts(home).contains(home.getString(R.string.feed_empty_multiple)));
    // The empty message together with an empty adapter shows that the load finished with no posts.
    assertTrue(titles(home).isEmpty());
  }

  @Test
  public void anotherCategoryFromTheToolbarSpinnerShowsItsPosts() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // The toolbar spinner is found through SpinnerItemAdapter, not by a view id.
    Spinner spinner = SpinnerItemAdapter.getSpinner(home);
    spinner.setSelection(1);
    Screens.waitFor(() -> titles(home).contains("Winter party on Friday"));
    // The old category's post is gone, which shows the list was replaced, not added to.
    assertFalse(titles(home).contains("Quarterly results are in"));
    assertTrue(Screens.texts(home).contains("Events"));
  }

  @Test
  public void searchFromTheToolbarShowsMatchesAndClearingReturnsToTheFeed() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // Delivers a search intent the same way the system's search does.
    home.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "party"));
    Screens.waitFor(() -> titles(home).contains("Winter party on Friday"));
    assertFalse(titles(home).contains("Quarterly results are in"));

    // Collapsing the search view ends the search and brings back the full feed; a null MenuItem is
    // enough for this call.
    home.onMenuItemActionCollapse(null);
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
  }

  @Test
  public void tappingAPostOpensIt() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // The click goes to the title view inside the post's row.
    row(home, "p1").findViewById(R.id.post_title).performClick();
    Activity post = Screens.next(home);
    assertTrue(post instanceof ViewPostFullActivity);
    // The post's id travels to the post screen in the PostId extra.
    assertEquals("p1", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  /** The submit bar leads the feed of a member who may submit posts: it opens the composer, and a link post is published. */
  @Test
  public void theSubmitBarOpensTheComposerAndALinkPostReachesTheServer() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // The signed-in member may submit posts, so the submit bar is shown above the feed.
    assertTrue(Screens.texts(home).contains("Submit a post"));
    home.findViewById(R.id.submit_post_bar).performClick();
    // The composer is built from the intent Home started, so it runs with the extras Home passed
    // to it.
    ActivityController<SubmitPostActivity> composer = Robolectric.buildActivity(SubmitPostActivity.class,
        shadowOf(home).getNextStartedActivity()).setup();
    Activity screen = composer.get();
    // The link points at a page on the test server, so the composer can fetch it and read its
    // title.
    String link = TestServer.server().getBaseUrl() + "/articles/harbour-cleanup";
    ((EditText) screen.findViewById(R.id.description_field)).setText(link);
    // The composer fills in the title from the linked page, and the test waits for that lookup to
    // finish before going on.
    Screens.waitFor(() -> "Volunteers clean up the harbour".equals(((EditText) screen.findViewById(R.id.title_field)).getText().toString()));
    // Submitting takes two steps: the next item first, then the submit item of the menu that
    // follows.
    shadowOf(screen).clickMenuItem(R.id.menu_submit_next);
    Screens.idle();
    shadowOf(screen).clickMenuItem(R.id.menu_manager_submit_post);
    // The screen finishes only once the upload has completed.
    Screens.waitFor(screen::isFinishing);
    composer.pause().stop().destroy(); // no composer left listening to the shared upload state

    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    // The newest post is the last entry in the server's posts array.
    JsonObject sent = posts.get(posts.size() - 1).getAsJsonObject();
    assertEquals(link, sent.get("sourceUrl").getAsString());
    assertEquals("Volunteers clean up the harbour", sent.get("title").getAsString());
    // The post is recorded as Published straight away.
    assertEquals("Published", sent.get("approvalState").getAsString());
  }

  /** Posts as the composers send them (a member's has no categories, a manager's names its audience) keep the feed working. */
  @Test
  public void theFeedShowsAfterSubmittedPosts() throws Exception {
    TestServer.login(context);
    // Both posts are sent through ApiCall without the composer; this first one names no
    // categories.
    ApiCall.post("posts", java.util.Map.of("title", "Idea for the party"), JsonObject.class).execute();
    // The second post names category 1 as its audience.
    ApiCall.post("posts", java.util.Map.of("title", "Holiday schedule", "categoryIds", List.of(1)), JsonObject.class).execute();
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Holiday schedule"));
    // The row is looked up by s7, the id under which the second post is found.
    assertEquals("Holiday schedule", ((TextView) row(home, "s7").findViewById(R.id.post_title)).getText().toString());
  }

  /** The shown row of the post (scrolled to). */
  private static View row(HomeActivity home, String postId) {
    RecyclerView list = home.findViewById(R.id.feed_list);
    // This loop only scrolls; the row itself is found afterwards among the laid-out children.
    for (int i = 0; i < adapter(home).getPosts().size(); i++) {
      // The submit bar, the quick links and the custom pages come first.
      if (postId.equals(adapter(home).getPosts().get(i).postId)) {
        // The adapter position is the number of leading rows (the submit bar, the header and the
        // custom pages, each counting 0 or 1) plus the post's index; with all three shown, the
        // post at index 2 scrolls to position 5.
        list.scrollToPosition((adapter(home).hasSubmitBar() ? 1 : 0) + (adapter(home).hasHeader() ? 1 : 0) + (adapter(home).hasCustomPages() ? 1 : 0) + i);
      }
    }
    // Layout has to run so that the scrolled-to row exists as a child of the list.
    Screens.idle();
    for (int i = 0; i < list.getChildCount(); i++) {
      // Rows are matched by the DsApiPost each row holds as its tag.
      Object tag = list.getChildAt(i).getTag();
      if (tag instanceof DsApiPost && postId.equals(((DsApiPost) tag).postId)) return list.getChildAt(i);
    }
    // Fails when the post is not loaded or its row is not laid out.
    throw new AssertionError("no row for " + postId);
  }

  /**
   * Searches the view tree depth-first and returns the first SnackbarLayout it finds, or null if
   * there is none.
   */
  private static Snackbar.SnackbarLayout findSnackbar(View view) {
    if (view instanceof Snackbar.SnackbarLayout) return (Snackbar.SnackbarLayout) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Snackbar.SnackbarLayout found = findSnackbar(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The member's record on the stand-in (bookmarks, likes, subscriptions live there). */
  private static JsonObject member() {
    // Picks the user record whose username equals TestServer.USER.
    for (JsonElement user : TestServer.server().data.getAsJsonArray("users")) {
      if (TestServer.USER.equals(user.getAsJsonObject().get("username").getAsString())) return user.getAsJsonObject();
    }
    throw new AssertionError("no member");
  }

  /**
   * Returns false when the key is missing, instead of throwing.
   */
  private static boolean holds(JsonObject record, String key, String value) {
    return record.has(key) && record.getAsJsonArray(key).contains(new JsonPrimitive(value));
  }

  @Test
  public void aRowBookmarksAndUnbookmarksItsPostAndLikesIt() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    row(home, "p1").findViewById(R.id.bookmark_post).performClick();
    // The bookmark request is asynchronous, so the test polls the server record.
    Screens.waitFor(() -> holds(member(), "bookmarks", "p1"));
    Screens.waitFor(() -> Screens.texts(home).contains("Saved to your bookmarks"));
    // The snackbar offers a "View items" action.
    assertTrue(Screens.texts(home).contains("View items"));
    // The first save explains where saved posts go.
    home.getSupportFragmentManager().executePendingTransactions();
    Fragment popup = home.getSupportFragmentManager().findFragmentByTag(PopupDialogFragment.fragmentTag);
    // The popup is dismissed so that it does not hide the snackbar.
    assertTrue(popup != null);
    ((DialogFragment) popup).dismiss();
    // The snackbar's action opens the bookmarks.
    Snackbar.SnackbarLayout bar = findSnackbar(home.getWindow().getDecorView());
    // Material's own id for the snackbar's action button.
    bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    assertEquals(BookmarkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // Waits until the cached post shows the bookmark, so that the next click removes it.
    Screens.waitFor(() -> PostRepository.getPost("p1").isBookmarkedByUser);
    row(home, "p1").findViewById(R.id.bookmark_post).performClick();
    Screens.waitFor(() -> !holds(member(), "bookmarks", "p1"));

    // The like check box in the row likes the post.
    row(home, "p1").findViewById(R.id.discussion_view_like_check_box).performClick();
    Screens.waitFor(() -> holds(member(), "likes", "p1"));
    // The like's job ends once the app has the post liked too (TestServer.stop drops the post).
    Screens.waitFor(() -> PostRepository.getPost("p1").isLikedByUser);
  }

  @Test
  public void thePostMenuOpensItsCategoriesAndThePickedOneIsSelected() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("We are hiring engineers"));
    // The row's menu opens a bottom sheet fragment.
    row(home, "p5").findViewById(R.id.menu_post).performClick();
    Screens.idle();
    // The sheet lists the post's categories; picking one opens the feed on it.
    BottomSheetFragment sheet = null;
    // If several sheets are present, the last one in the manager's list is used.
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BottomSheetFragment) sheet = (BottomSheetFragment) fragment;
    }
    LinearLayout items = (LinearLayout) sheet.getView();
    // Children 1 and 2 hold the post's categories; child 0 is not checked here.
    assertEquals("Careers", ((TextView) items.getChildAt(1)).getText().toString());
    assertEquals("Company news", ((TextView) items.getChildAt(2)).getText().toString());
    items.getChildAt(1).performClick();
    Intent feed = shadowOf(home).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), feed.getComponent().getClassName());
    assertEquals(FeedFragment.class.getName(), feed.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG"));
    // Picking Careers opens the feed on category 3, carried in the CategoryId extra.
    assertEquals(3, feed.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0));
  }

  @Test
  public void aCategoryOpenedFromAPostIsSubscribedToAndUnsubscribedFromItsHeader() throws Exception {
    TestServer.login(context);
    // Opens the Feed target directly with category 3, as a tap from a post does.
    HomeActivity careers = (HomeActivity) Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.Feed,
        BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", 3L).build(), 0));
    Screens.waitFor(() -> titles(careers).contains("We are hiring engineers"));
    // The header's subscription button appears only after the category has loaded.
    Screens.waitFor(() -> careers.findViewById(R.id.category_header_subscription) != null);
    SubscriptionButton button = careers.findViewById(R.id.category_header_subscription);
    assertTrue(Screens.texts(careers).contains("Careers"));
    assertFalse(button.isSubscribed());

    button.performClick();
    // The server record must now list category 3 among the subscriptions.
    Screens.waitFor(() -> member().getAsJsonArray("subscriptions").contains(new JsonPrimitive(3L)));
    assertTrue(button.isSubscribed());

    // Unsubscribing asks first.
    button.performClick();
    Screens.idle();
    // The latest dialog is the unsubscribe confirmation, and its positive button confirms.
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.waitFor(() -> !member().getAsJsonArray("subscriptions").contains(new JsonPrimitive(3L)));
    assertFalse(button.isSubscribed());
  }

  /** The "Cake" choice of the quick poll p4. */
  private static View cake(HomeActivity home) {
    // Child 1 of the poll's choices, which is the "Cake" choice.
    return ((LinearLayout) row(home, "p4").findViewById(R.id.quick_poll_choices)).getChildAt(1);
  }

  @Test
  public void aQuickPollVoteReachesTheServerAndShowsItsResults() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // The poll p4 is in the second category, so the spinner switches to it first.
    SpinnerItemAdapter.getSpinner(home).setSelection(1);
    Screens.waitFor(() -> titles(home).contains("Which snack for the party?"));
    // Votes by clicking the choice's view.
    cake(home).findViewById(R.id.quick_poll_view_original).performClick();

    // Post index 3 in the server's data holds the survey that the poll row shows.
    JsonObject survey = TestServer.server().data.getAsJsonArray("posts").get(3).getAsJsonObject().getAsJsonObject("survey");
    // Polls until the server's votes hold the key 92.
    Screens.waitFor(() -> survey.has("votes") && survey.getAsJsonObject("votes").has("92"));
    // The poll is redrawn with the server's results.
    Screens.waitFor(() -> cake(home).findViewById(R.id.quick_poll_view_result).getVisibility() == View.VISIBLE);
    // A single vote, all on this choice, shows as 100%.
    assertEquals("100%", ((TextView) cake(home).findViewById(R.id.quick_poll_choice_percent)).getText().toString());
  }

  @Test
  public void aNotificationsExtrasOpenHomeOnTheTabTheyNameAndArePassedOn() throws Exception {
    TestServer.login(context);
    // A launcher intent that carries notification extras, as a notification tap does.
    Intent tap = new Intent(context, MainActivity.class)
        .putExtra("com.garlevio.android.voicestorm.NotificationId", 7L)
        .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
    Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    HomeActivity home = (HomeActivity) Screens.next(main);
    // The extras reach Home unchanged.
    assertEquals(7L, home.getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0));
    TabLayout tabs = home.getTabLayout();
    // The tab's custom view is a LinearLayout whose child 1 holds the label.
    assertEquals("Notifications", ((TextView) ((LinearLayout) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView()).getChildAt(1)).getText().toString());
  }

  @Test
  public void theOverlayTipsShowOnceWhenTheCommunityEnablesThem() throws Exception {
    // The server is started without TestServer.login so the setting can be changed before signing
    // in; signing in is done by hand below.
    TestServer.start().data.getAsJsonObject("settings").addProperty("enableMobileOverlayTips", true);
    DsApiResponse<DsApiLogin> login = SessionManager.login(TestServer.USER, TestServer.PASSWORD).execute();
    // The session starts with the token taken from the login answer.
    SessionManager.getInstance(context).startSession(login.result.user.token);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // Home starts the tips screen after the feed has loaded.
    Activity tips = Screens.next(home);
    assertTrue(tips instanceof OverlayTipsActivity);
    List<String> texts = Screens.texts(tips);
    // The list of texts becomes the failure message, so a missing tip shows what was on screen
    // instead.
    assertTrue(texts.toString(), texts.contains("Search all the posts") && texts.contains("Pick a category"));
    tips.findViewById(R.id.overlay_tips_got_it_button).performClick();
    Screens.idle();
    assertTrue(tips.isFinishing());

    // Once: another category shows no tips.
    SpinnerItemAdapter.getSpinner(home).setSelection(1);
    Screens.waitFor(() -> titles(home).contains("Winter party on Friday"));
    // null means nothing was started, so the tips did not show a second time.
    assertEquals(null, shadowOf(home).getNextStartedActivity());
  }

  @Test
  public void manageSubscriptionsSubscribesToACategoryAndTheSpinnerListsItOnReturn() throws Exception {
    TestServer.login(context);
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Home is built with a controller so it can be paused and resumed later.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    HomeActivity home = controller.get();
    Screens.waitFor(() -> titles(home).contains("Quarterly results are in"));
    // The spinner's row after the categories opens Manage subscriptions.
    Spinner spinner = SpinnerItemAdapter.getSpinner(home);
    // The last spinner position is the Manage subscriptions row.
    spinner.setSelection(spinner.getCount() - 1);
    Screens.idle();
    Activity manage = Screens.next(home);
    Screens.waitFor(() -> Screens.texts(manage).contains("Careers"));
    RecyclerView list = manage.findViewById(R.id.subscriptions_list);
    // Child 2 of the list is the Careers row.
    SubscriptionButton careers = list.getChildAt(2).findViewById(R.id.subscription_state_parent);
    assertTrue(Screens.texts(manage).containsAll(java.util.Arrays.asList("Company news", "Events")));
    assertFalse(careers.isSubscribed());
    careers.performClick();
    Screens.waitFor(() -> member().getAsJsonArray("subscriptions").contains(new JsonPrimitive(3L)));
    assertTrue(careers.isSubscribed());

    manage.onBackPressed();
    // Pausing and resuming as on a return must make the spinner pick up the new subscription.
    controller.pause().resume();
    // Four rows: three categories plus the manage row.
    Screens.waitFor(() -> spinner.getCount() == 4);
    // Careers sits at position 2, after the member's first two categories.
    assertEquals("Careers", ((DsApiCategory) spinner.getAdapter().getItem(2)).name);
  }

  @Test
  public void manageSubscriptionsSubscribesToASubCategoryAndTheSpinnerListsIt() throws Exception {
    TestServer.login(context);
    // Opens Manage subscriptions directly, with no extras.
    Activity manage = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.ManageFeedActivity, null, 0));
    Screens.waitFor(() -> Screens.texts(manage).contains("Sports club"));
    // The sub-category's button has an id of its own.
    SubscriptionButton sports = manage.findViewById(R.id.subscription_state_sub);
    assertFalse(sports.isSubscribed());
    sports.performClick();
    // The server record must now list 54, the sub-category's id.
    Screens.waitFor(() -> member().getAsJsonArray("subscriptions").contains(new JsonPrimitive(54L)));
    Screens.idle();
    assertTrue(sports.isSubscribed());

    // The server now gives the sub-category's row and the feed's list its state.
    Activity again = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.ManageFeedActivity, null, 0));
    Screens.waitFor(() -> Screens.texts(again).contains("Sports club"));
    assertTrue(((SubscriptionButton) again.findViewById(R.id.subscription_state_sub)).isSubscribed());
    HomeActivity home = openHome();
    Spinner spinner = SpinnerItemAdapter.getSpinner(home);
    // The spinner now has four rows, with the sub-category at position 2.
    Screens.waitFor(() -> spinner.getCount() == 4);
    assertEquals("Sports club", ((DsApiCategory) spinner.getAdapter().getItem(2)).name);
  }

  @Test
  public void theCommunitysQuickLinksAndCustomPagesShowAboveTheFeedAndOpen() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> Screens.texts(home).contains("Open enrollment"));
    assertTrue(Screens.texts(home).containsAll(java.util.Arrays.asList("HR portal", "IT help desk")));
    ((ViewGroup) home.findViewById(R.id.feed_quick_links)).getChildAt(1).performClick();
    assertEquals("https://it.dsgconnect.example/help", shadowOf(home).getNextStartedActivity().getData().toString());

    ((ViewGroup) home.findViewById(R.id.custom_page_parent)).getChildAt(0).performClick();
    Activity page = Screens.next(home);
    assertTrue(page instanceof CustomPageActivity);
    Screens.waitFor(() -> Screens.texts(page).contains("Benefits enrollment is open until Friday."));
  }

  @Test
  public void aRowsReactionOpensTheReactionShare() throws Exception {
    TestServer.login(context);
    HomeActivity home = openHome();
    Screens.waitFor(() -> titles(home).contains("New office opens in Lyon"));
    // post_reaction_0 is the row's first reaction button, which is labelled Comment.
    TextView comment = row(home, "p3").findViewById(R.id.post_reaction_0);
    assertEquals("Comment", comment.getText().toString());
    comment.performClick();
    Activity share = Screens.next(home);
    assertEquals("p3", share.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

    ((TextView) share.findViewById(R.id.share_reaction_edit)).setText("Great news!");
    share.findViewById(R.id.share_button).performClick();
    // Waits until the server has recorded a reaction for the member.
    Screens.waitFor(() -> member().has("reactions"));
    JsonObject reaction = member().getAsJsonArray("reactions").get(0).getAsJsonObject();
    // Joins three fields so that a single assertion checks all of them.
    assertEquals("p3/Comment/Great news!", reaction.get("postId").getAsString() + "/" + reaction.get("reactionType").getAsString()
        + "/" + reaction.get("text").getAsString());
  }
}
