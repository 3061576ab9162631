/*
 * Checks the My Shares screen, opened through ActivityLauncher's MyShares target with a schedule
 * type that chooses the shared or the scheduled list. Each test first creates shares straight
 * through the API, then opens the screen and waits for its asynchronously loaded rows. The share
 * helper posts to post p1 on channel 502, so it needs the session that setUp starts. For scheduled
 * shares the test deletes a schedule through the row's bottom sheet and confirms the server
 * dropped it.
 */
package com.garlevio.android.voicestorm.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** My shares and scheduled shares, opened as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class SharesViewActivityTest {
  @Before
  public void setUp() throws Exception {
    // Every API call and screen in these tests uses the session set up here.
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    // Stopping the server after each test discards the shares each test created.
    TestServer.stop();
  }

  private static Activity open(String type) {
    // The ShareScheduleType extra picks which list the screen shows; tests pass "SHARED" or
    // "SCHEDULED".
    return Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.MyShares,
        BundleBuilder.create().putString("com.garlevio.android.voicestorm.ShareScheduleType", type).build(), 0));
  }

  private static void share(String type, Object dates) {
    // The body is built with the app's own Gson so keys and the long array serialize as the API
    // reads them; dates is an empty array for an immediate share or ISO instants for a schedule.
    JsonObject body = ApiResponses.getGson().toJsonTree(Map.of("scheduleType", type, "userChannelIds", new long[]{502},
        "text", "Revenue up!", "scheduledDates", dates)).getAsJsonObject();
    // Asserting success here makes a failed setup fail at its source rather than as a missing row
    // later.
    assertTrue(ApiResponses.isSuccess(ApiCall.post("posts/p1/shares", body, JsonObject.class).execute()));
  }

  /**
   * Clicks the TextView itself, not an ancestor, and stops at the first match; it returns whether
   * that click was handled, or false when no label matches.
   */
  private static boolean clickText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  /** The member's shares: the post, the account and text it went out with, offered again. */
  @Test
  public void mySharesListsTheSharedPost() {
    share("Now", new String[0]);
    Activity screen = open("SHARED");
    // The list loads asynchronously, so the test waits for the post title before reading other
    // texts.
    Screens.waitFor(() -> Screens.texts(screen).contains("Quarterly results are in"));
    assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(java.util.List.of("My shares", "Share again")));
    // A row's line begins with the account handle and then the text the share went out with.
    assertTrue(Screens.texts(screen).stream().anyMatch(t -> t.startsWith("annlee: Revenue up!")));
    // Only approved posts carry statistics: a share row shows no counts banner.
    assertFalse(Screens.texts(screen).toString(), Screens.texts(screen).contains("0"));
  }

  /** Bo's shares, the seed's and a new one, list under their posts; the post's Shares tab names him. */
  @Test
  public void anotherMembersSharesListAndNameThemOnThePost() throws Exception {
    // The session switches to a second member, whose share of p2 on channel 503 joins that
    // member's seeded shares.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);
    assertTrue(ApiResponses.isSuccess(ApiCall.post("posts/p2/shares", Map.of("scheduleType", "Now", "userChannelIds", new long[]{503},
        "text", "See you there"), JsonObject.class).execute()));
    Activity screen = open("SHARED");
    Screens.waitFor(() -> Screens.texts(screen).contains("Winter party on Friday"));
    assertTrue(Screens.texts(screen).contains("Quarterly results are in"));

    // Screens.next picks up the discussions activity just launched on the shares fragment; its
    // list also loads asynchronously.
    ViewDiscussionsActivity.launch(screen, "p2", DiscussionsShareFragment.class.getName());
    Activity post = Screens.next(screen);
    Screens.waitFor(() -> Screens.texts(post).contains("Bo Park"));
  }

  /** Scheduled shares: the row menu's delete drops the schedule on the server and from the list. */
  @Test
  public void deletingAScheduleEmptiesTheList() {
    // A date one day ahead keeps the schedule pending, so it appears under SCHEDULED.
    share("Manual", new String[]{Instant.now().plus(1, ChronoUnit.DAYS).toString()});
    Activity screen = open("SCHEDULED");
    Screens.waitFor(() -> Screens.texts(screen).contains("Quarterly results are in"));
    // Tapping the schedule time opens the row's bottom-sheet menu.
    screen.findViewById(R.id.shares_overview_item_schedule_time).performClick();
    Screens.idle();
    for (androidx.fragment.app.Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
      // Each bottom sheet present must hold a handled Delete item.
      if (f instanceof BottomSheetFragment) assertTrue(clickText(((BottomSheetFragment) f).getDialog().getWindow().getDecorView(), "Delete"));
    }
    Screens.waitFor(() -> Screens.texts(screen).contains("You have no scheduled shares."));
    // The empty-state text alone could come from the screen; reading the server's schedule list
    // confirms the delete reached it.
    JsonArray left = ApiCall.get("users/11/scheduledShares", JsonObject.class).execute().result.getAsJsonArray("schedules");
    assertEquals(0, left.size());
  }
}
