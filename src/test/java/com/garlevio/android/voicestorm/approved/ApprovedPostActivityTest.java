package com.garlevio.android.voicestorm.approved;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Approved posts, opened as the drawer opens them: the member's published posts from the server. */
@RunWith(RobolectricTestRunner.class)
public class ApprovedPostActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void listsTheMembersPublishedPosts() {
    assertTrue(ApiResponses.isSuccess(ApiCall.post("posts", Map.of("title", "Harbour cleanup photos"), JsonObject.class).execute()));
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.SubmittedPost, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Harbour cleanup photos"));
    assertTrue(Screens.texts(screen).contains("Approved posts"));
    assertFalse(Screens.texts(screen).contains("Quarterly results are in"));
  }
}
