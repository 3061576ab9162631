/*
 * Creates 16 broadcasts on top of the two seeded ones and opens the ManagerBroadcast target as the
 * drawer does. It checks that the first page holds 15 items, that scrolling to the end of the page
 * loads the rest for 18 in all, and that tapping the last row starts
 * ManagerBroadcastReportStatsActivity for broadcast 101.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The manager's broadcasts, opened as the drawer's Broadcasts item opens them. */
@RunWith(RobolectricTestRunner.class)
public class ManagerBroadcastTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void listsSentBroadcastsLoadsMoreAndOpensAReport() {
    // 16 more than the seed's two: the first page holds 15, the rest comes with "load more".
    for (int i = 1; i <= 16; i++) {
      assertTrue(ApiResponses.isSuccess(ApiCall.post("broadcasts", Map.of("headline", "Update " + i, "allMembers", true), JsonObject.class).execute()));
    }
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.ManagerBroadcast, new Bundle(), 0));
    // "Update 16", the last one created, is on the first page.
    Screens.waitFor(() -> Screens.texts(screen).contains("Update 16"));
    RecyclerView list = find(screen.getWindow().getDecorView());
    assertEquals(15, list.getAdapter().getItemCount());

    // Scrolling to the last loaded position, 14, triggers the next page. 16 created plus the 2
    // seeded gives 18 in all.
    list.scrollToPosition(14);
    Screens.waitFor(() -> list.getAdapter().getItemCount() == 18);
    list.scrollToPosition(17);
    Screens.idle();
    // The seeded "Town hall on Friday" comes at the end of the full list.
    assertTrue(Screens.texts(screen).contains("Town hall on Friday"));

    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(17);
    row.itemView.performClick();
    Intent report = shadowOf(screen).getNextStartedActivity();
    assertEquals(ManagerBroadcastReportStatsActivity.class.getName(), report.getComponent().getClassName());
    // The last row is broadcast 101. The default of 0 makes a missing extra fail the check.
    assertEquals(101L, report.getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0));
  }

  /**
   * Searches depth-first for the first RecyclerView under view and returns null when there is
   * none.
   */
  private static RecyclerView find(android.view.View view) {
    if (view instanceof RecyclerView) return (RecyclerView) view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        RecyclerView r = find(group.getChildAt(i));
        if (r != null) return r;
      }
    }
    return null;
  }
}
