/*
 * Opens the ManagerBroadcastReport target for broadcast 102 with the extras a row of the manager's
 * list would set. It checks the recipient count, the tab labels, the members and the hidden
 * progress view, then selects the tab at index 2 and waits for its share summary.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** A broadcast's report, opened as a row of the manager's list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerBroadcastReportTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsTheTabsOfTheBroadcastEachWithItsMembers() {
    BundleBuilder extras = BundleBuilder.create();
    // The extra keys are full strings that must match the keys the report screen reads.
    extras.putLong("com.garlevio.android.voicestorm.BroadcastId", 102L);
    // The HomeUpActivity extra carries the ManagerBroadcast target as its toString name.
    extras.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityLauncher.NavigationTarget.ManagerBroadcast.toString());
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.ManagerBroadcastReport, extras.build(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("2 recipients"));
    // No acknowledgement asked; the attached post is sharable.
    assertTrue(Screens.texts(screen).containsAll(java.util.List.of("Recipients", "Viewed", "Shared post", "Bo Park", "Cy Diaz")));
    // No acknowledgement was asked for, so no Acknowledged tab or label appears.
    assertFalse(Screens.texts(screen).contains("Acknowledged"));
    // The progress view is hidden once the report has loaded.
    assertEquals(View.GONE, ((HelperActivity) screen).getBinding().progressView.getVisibility());

    TabLayout tabs = ((HelperActivity) screen).getTabLayout();
    tabs.getTabAt(2).select();
    // The tab at index 2 summarises the shares: one of the two recipients shared the post.
    Screens.waitFor(() -> Screens.texts(screen).contains("1 of 2 shared the post"));
  }
}
