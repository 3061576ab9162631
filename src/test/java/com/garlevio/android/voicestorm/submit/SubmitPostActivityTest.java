package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Bundle;
import android.widget.EditText;

/** The member composer, opened as an app link opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPostActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.start();
    String token = SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token;
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** Paste a link, the import fills the title and offers the page's images, Submit sends it for approval. */
  @Test
  public void memberSubmitsAnImportedLink() {
    String link = TestServer.server().getBaseUrl() + "/articles/harbour-cleanup";
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.SubmitPost, new Bundle(), 0));
    EditText description = screen.findViewById(R.id.description_edit);
    description.setText(link);
    Screens.waitFor(() -> screen.findViewById(R.id.candidate_images_layout).getVisibility() == View.VISIBLE);

    assertEquals("Volunteers clean up the harbour", ((EditText) screen.findViewById(R.id.title_edit)).getText().toString());
    MenuItem submit = shadowOf(screen).getOptionsMenu().findItem(R.id.menu_submit_submit);
    assertTrue(submit.isVisible() && submit.isEnabled());
    shadowOf(screen).clickMenuItem(R.id.menu_submit_submit);
    Screens.waitFor(screen::isFinishing);

    JsonObject sent = null;
    for (JsonElement e : TestServer.server().data.getAsJsonArray("posts")) {
      if (link.equals(e.getAsJsonObject().has("sourceUrl") ? e.getAsJsonObject().get("sourceUrl").getAsString() : null)) sent = e.getAsJsonObject();
    }
    assertEquals("Volunteers clean up the harbour", sent.get("title").getAsString());
    assertEquals("Pending", sent.get("approvalState").getAsString());
    assertTrue(sent.getAsJsonObject("images").getAsJsonObject("large").get("url").getAsString().endsWith("/img/harbour-wide.jpg"));
  }
}
