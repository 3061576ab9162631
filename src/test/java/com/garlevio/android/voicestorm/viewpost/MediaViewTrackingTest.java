/*
 * Checks that a click on the media view of a video post's page, followed by pausing the activity,
 * records a Play event and then a Pause event, each tagged with that post's id. Each test logs in
 * to the test server before it runs and stops the server afterwards. mediaEvents reduces the
 * shared analytics log to "type postId" strings. The test compares only the entries added after
 * the page finished loading.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** A video post's page: playing and pausing its video are tracked for the post. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewTrackingTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /**
   * Keeps only MediaViewEvent entries, in tracked order, and renders each one by plain string
   * concatenation of eventType, a space and postId. The assertion builds its expected strings the
   * same way, so for post p3 both sides read "<Play> p3".
   */
  private static List<String> mediaEvents() {
    return Analytics.INSTANCE.getTrackedEvents().stream().filter(e -> e instanceof MediaViewTracker.MediaViewEvent)
        .map(e -> ((MediaViewTracker.MediaViewEvent) e).eventType + " " + ((MediaViewTracker.MediaViewEvent) e).postId)
        .collect(Collectors.toList());
  }

  @Test
  public void playAndPauseOfTheVideoAreTracked() {
    Bundle extras = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", "p3").build();
    ActivityController<ViewPostFullActivity> controller = Robolectric.buildActivity(ViewPostFullActivity.class,
        ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.ViewPostFull, extras, 0)).setup();
    Screens.waitFor(() -> controller.get().findViewById(R.id.view_media_image) != null);
    // Events tracked while the page loaded, or earlier in the shared Analytics instance, fall
    // before this index and are left out of the comparison.
    int before = mediaEvents().size();

    controller.get().findViewById(R.id.view_media_image).performClick();
    Screens.idle();
    // Pausing the activity is the step expected to produce the Pause event. Screens.idle after
    // each step runs queued main-thread work before the log is read.
    controller.pause();
    Screens.idle();

    assertEquals(List.of(DsApiEnums.MediaViewEventTypeEnum.Play + " p3", DsApiEnums.MediaViewEventTypeEnum.Pause + " p3"),
        mediaEvents().subList(before, mediaEvents().size()));
  }
}
