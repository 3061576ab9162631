/*
 * Checks the categories picker that a post's menu opens: the test caches post p5 as fetched from
 * the test server, opens the Categories target for that post id through ActivityLauncher, and
 * clicks a row. The picker must list the post's category names, then finish with RESULT_OK and the
 * picked category's id in BUNDLE_CATEGORY_ID.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** The post menu's "categories" item: pick one of the post's categories; the feed gets its id back. */
  @Test
  public void pickingACategoryReturnsItsId() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
    // The post is cached before the screen opens, because the intent carries only the post's id.
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost("p5", 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    Bundle extras = new Bundle();
    extras.putString("com.garlevio.android.voicestorm.PostId", "p5");
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Categories, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP));

    // Both of the post's category names must be on screen before a row is picked.
    assertTrue(Screens.texts(screen).containsAll(java.util.Arrays.asList("Careers", "Company news")));
    ListView list = screen.findViewById(R.id.categories);
    shadowOf(list).performItemClick(1);

    // A pick closes the picker on its own; the test does not press back.
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    // The default of 0 differs from the expected 1, so a missing extra fails the assertion instead
    // of passing by accident.
    assertEquals(1L, shadowOf(screen).getResultIntent().getLongExtra("BUNDLE_CATEGORY_ID", 0));
  }
}
