/*
 * Creates posts through ApiCall on TestServer, opens the SubmittedPost target through
 * ActivityLauncher as the drawer does, and checks what the list shows. The share test goes from a
 * row's DsApiCheckBox to the share screen, then to the bottom sheet's "Share now" row. It checks
 * both the result intent and the share that user 11 has stored on the server. Each test logs in
 * first and stops the server after.
 */
package com.garlevio.android.voicestorm.approved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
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
    // The screen lists only this member's published posts, so "Quarterly results are in" must not
    // appear.
    assertFalse(Screens.texts(screen).contains("Quarterly results are in"));
  }

  /**
   * Searches the subtree depth-first and returns the first DsApiCheckBox it finds, or null. With
   * several rows it finds the first row's share control. Leaf views never enter the loop because
   * the instanceof check is part of the loop condition.
   */
  private static View shareButton(View view) {
    if (view instanceof DsApiCheckBox) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = shareButton(((ViewGroup) view).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  /** A row's share opens the share screen on that post, not opened before; Share now reaches the server. */
  @Test
  public void sharesAnApprovedPostFromTheList() {
    String postId = ApiCall.post("posts", Map.of("title", "Harbour cleanup photos", "sharable", true), JsonObject.class)
        .execute().result.get("postId").getAsString();
    // Cleared before the screen opens, so the list is loaded after the sharable post above was
    // created.
    PostRepository.clearCache();
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.SubmittedPost, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Harbour cleanup photos"));
    shareButton(screen.findViewById(R.id.approved_post_recycler)).performClick();
    // The row starts the share screen for a result, and Robolectric only records that start. The
    // screen is opened here from the recorded intent.
    Activity share = Screens.open(shadowOf(screen).getNextStartedActivityForResult().intent);

    share.findViewById(R.id.share_button).performClick();
    // Lets the bottom sheet's fragment be added before it is looked up.
    Screens.idle();
    BottomSheetFragment sheet = (BottomSheetFragment) ((FragmentActivity) share).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
    // The sheet's root is treated as a ViewGroup whose children are all TextViews. Each child
    // whose text equals "Share now" is clicked.
    ViewGroup rows = (ViewGroup) sheet.getView();
    for (int i = 0; i < rows.getChildCount(); i++) {
      if ("Share now".contentEquals(((TextView) rows.getChildAt(i)).getText())) rows.getChildAt(i).performClick();
    }
    Screens.waitFor(share::isFinishing);
    assertEquals("Shared.", shadowOf(share).getResultIntent().getStringExtra("BUNDLE_SHARE_SUCCESS_MESSAGE"));
    // The first entry in user 11's shares on the server holds the id of the post created above.
    assertEquals(postId, TestServer.server().findUser(11).getAsJsonArray("shares").get(0).getAsJsonObject().get("postId").getAsString());
  }
}
