/*
 * Opens a custom page by passing its id as a string extra through the launcher. The test waits for
 * the page's title and card texts fetched from the server, then checks that the close button
 * finishes the activity.
 */
package com.garlevio.android.voicestorm.custompage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A custom page opened by its id (as a "Page" notification opens it): title and card text; close ends it. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsThePageFromTheServerAndCloses() {
    Bundle extras = new Bundle();
    // The page id is put as a String, so the screen must read it with getString under this exact
    // key.
    extras.putString("com.garlevio.android.voicestorm.CustomPageId", "301");
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.CustomPage, extras, 0));
    // containsAll waits for the title and both card texts together, so a partly bound page keeps
    // the wait going.
    Screens.waitFor(() -> Screens.texts(screen).containsAll(List.of("Open enrollment",
        "Benefits enrollment is open until Friday.", "Pick your plan in the HR portal.")));
    screen.findViewById(R.id.custom_page_close).performClick();
    // isFinishing turns true once finish() runs, without waiting for the activity to be destroyed.
    assertTrue(screen.isFinishing());
  }
}
