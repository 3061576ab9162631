/*
 * Exercises the composer's link import under Robolectric against a local TestServer, with a
 * logged-in session opened before each test. In one test a link pasted into the description fills
 * the title and offers candidate images; a tag is then ticked in the settings step and the post is
 * submitted. In the other a post with the same link is created first through ApiCall, so the
 * import reports a duplicate, and the test checks the intent that opens the existing post. Each
 * test builds its own ActivityController and destroys the screen itself, so tearDown only stops
 * the server.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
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

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.dsapi.v1.ApiCall;


import java.util.Map;

/** The member composer, opened as an app link opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPostActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.start();
    String token = SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token;
    // The session must exist before the composer is built, since the import and submit requests
    // run as this member.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** Paste a link, the import fills the title and offers the page's images, Submit sends it for approval. */
  @Test
  public void memberSubmitsAnImportedLink() {
    // The link points at the test server's own base URL, so the import fetches the page from it.
    String link = TestServer.server().getBaseUrl() + "/articles/harbour-cleanup";
    // Built here so that the finished screen can be destroyed, as Android does, before the next test.
    org.robolectric.android.controller.ActivityController<SubmitPostActivity> controller = org.robolectric.Robolectric.buildActivity(
        SubmitPostActivity.class, ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
            ActivityLauncher.NavigationTarget.SubmitPost, new Bundle(), 0)).setup();
    Activity screen = controller.get();
    EditText description = screen.findViewById(R.id.description_edit);
    // Setting the description text starts the import; the wait polls until the candidate images
    // are shown, which means the import has finished.
    description.setText(link);
    Screens.waitFor(() -> screen.findViewById(R.id.candidate_images_layout).getVisibility() == View.VISIBLE);

    assertEquals("Volunteers clean up the harbour", ((EditText) screen.findViewById(R.id.title_edit)).getText().toString());
    // The stand-in offers tags, so Next leads to the settings step, where a tag is ticked.
    MenuItem next = shadowOf(screen).getOptionsMenu().findItem(R.id.menu_submit_next);
    // Next must be both visible and enabled once the import has filled the title.
    assertTrue(next.isVisible() && next.isEnabled());
    shadowOf(screen).clickMenuItem(R.id.menu_submit_next);
    // The settings step is reached once the tag text "volunteering" appears on screen.
    Screens.waitFor(() -> Screens.texts(screen).contains("volunteering"));
    // The first child of the settings fragment's root view holds the tag rows, and clicking its
    // first child ticks the first tag, so this depends on the fragment's layout order.
    android.view.ViewGroup tags = (android.view.ViewGroup) ((android.view.ViewGroup) ((androidx.fragment.app.FragmentActivity) screen)
        .getSupportFragmentManager().findFragmentByTag(SubmitSettingsFragment.FRAGMENT_TAG).getView()).getChildAt(0);
    tags.getChildAt(0).performClick();
    shadowOf(screen).clickMenuItem(R.id.menu_submit_submit);
    Screens.waitFor(screen::isFinishing);
    // The screen has finished, so it is destroyed here before the stored posts are inspected.
    controller.pause().stop().destroy();

    JsonObject sent = null;
    // Every stored post is scanned and the last one whose sourceUrl equals the link is kept; posts
    // without sourceUrl are compared against null and never match, and if none match, sent stays
    // null and the assertions below fail.
    for (JsonElement e : TestServer.server().data.getAsJsonArray("posts")) {
      if (link.equals(e.getAsJsonObject().has("sourceUrl") ? e.getAsJsonObject().get("sourceUrl").getAsString() : null)) sent = e.getAsJsonObject();
    }
    assertEquals("Volunteers clean up the harbour", sent.get("title").getAsString());
    // A post submitted by a member is stored awaiting approval, in the Pending state.
    assertEquals("Pending", sent.get("approvalState").getAsString());
    assertEquals("volunteering", sent.getAsJsonArray("tags").get(0).getAsString());
    // The large image URL shows which of the page's candidate images was attached.
    assertTrue(sent.getAsJsonObject("images").getAsJsonObject("large").get("url").getAsString().endsWith("/img/harbour-wide.jpg"));
  }

  /** A link that is already a post: the import error offers the existing post, which then opens. */
  @Test
  public void duplicateLinkOpensTheExistingPost() {
    String link = TestServer.server().getBaseUrl() + "/articles/harbour-cleanup";
    // A post with this URL is created directly on the server first, so the composer's import meets
    // a duplicate; its postId is what the error dialog should open.
    String postId = ApiCall.post("posts", Map.of("title", "Harbour", "url", link), JsonObject.class).execute().result.get("postId").getAsString();
    org.robolectric.android.controller.ActivityController<SubmitPostActivity> controller = org.robolectric.Robolectric.buildActivity(
        SubmitPostActivity.class, ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
            ActivityLauncher.NavigationTarget.SubmitPost, new Bundle(), 0)).setup();
    Activity screen = controller.get();
    // Idling before typing lets the composer finish starting up so the text change is handled as
    // an import.
    Screens.idle();
    ((EditText) screen.findViewById(R.id.description_edit)).setText(link);
    androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
    // The test polls because the duplicate error arrives as an AlternativeDialogFragment only
    // after the import request fails.
    Screens.waitFor(() -> fm.getFragments().stream().anyMatch(f -> f instanceof AlternativeDialogFragment));
    AlertDialog dialog = (AlertDialog) ((AlternativeDialogFragment) fm.getFragments().stream()
        .filter(f -> f instanceof AlternativeDialogFragment).findFirst().get()).getDialog();
    // The negative button carries the open-existing-post choice, so clicking it is what opens the
    // post.
    assertEquals("Open existing post", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Screens.idle();

    Intent opened = shadowOf(screen).getNextStartedActivity();
    // The opened screen receives the existing post's id and the HomeUpActivity extra naming
    // SubmitPost.
    assertEquals(postId, opened.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    assertEquals("SubmitPost", opened.getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity"));
    controller.pause().stop().destroy(); // no composer left listening to the shared upload state
  }
}
