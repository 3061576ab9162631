/*
 * Opens the all-leaderboards screen through ActivityLauncher for member 12 with auto-open-first
 * set, and waits for the board list to load from the stub server. It then takes the activity the
 * list started without any click and checks that it is LeaderBoardRankActivity, showing the first
 * board's ranks in order.
 */
package com.garlevio.android.voicestorm.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaderboards as the share screen opens them (member + auto-open first): the boards, then the first board's ranks. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardListActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void listsTheMembersBoardsAndOpensTheFirstBoardsRanks() {
    // The UserId extra picks whose boards are listed. BUNDLE_AUTO_OPEN_FIRST is what lets the list
    // start the rank screen on its own.
    Activity list = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.AllLeaderboards, BundleBuilder.create()
            .putLong("com.garlevio.android.voicestorm.UserId", 12L)
            .putBoolean("BUNDLE_AUTO_OPEN_FIRST", true).build(), 0));
    Screens.waitFor(() -> Screens.texts(list).contains("December sharing"));
    // "#2" and "0" are the member's rank and points as shown on the list row, before the rank
    // screen opens.
    assertTrue(Screens.texts(list).containsAll(java.util.List.of("Leaderboards", "Bo Park", "#2", "0")));

    // No row is clicked, so a next activity exists only because the auto-open flag made the list
    // start it.
    Activity ranks = Screens.next(list);
    assertEquals(LeaderBoardRankActivity.class, ranks.getClass());
    Screens.waitFor(() -> Screens.texts(ranks).contains("Bo Park is #2 with 0 points"));
    java.util.List<String> texts = Screens.texts(ranks);
    // Screens.texts keeps on-screen order, so a smaller index means the leader is drawn above the
    // member.
    assertTrue(texts.indexOf("Ann Lee") < texts.indexOf("Bo Park"));
    assertTrue(texts.contains("120"));
  }
}
