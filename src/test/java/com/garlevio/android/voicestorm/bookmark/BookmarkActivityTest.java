/*
 * Saves p1 and then p2 for user 11 through the API and opens the Bookmark target as the drawer
 * does. It waits for the list, then calls the fragment's swipe callback directly on the row at
 * position 1. Finally it checks that the server kept only p2 and that the screen did not fall back
 * to its empty state.
 */
package com.garlevio.android.voicestorm.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved items, opened as the drawer opens them: the member's bookmarks; a swipe deletes one on the server. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void listsSavedPostsAndASwipeDeletesOneOnTheServer() {
    // A PUT with no body. p1 is saved before p2, which sets the newest-first order the swipe below
    // depends on.
    assertTrue(ApiResponses.isSuccess(ApiCall.put("users/11/bookmarks/p1", null, DsApiSuccess.class).execute()));
    assertTrue(ApiResponses.isSuccess(ApiCall.put("users/11/bookmarks/p2", null, DsApiSuccess.class).execute()));
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Bookmark, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Quarterly results are in"));
    assertTrue(Screens.texts(screen).contains("Saved items"));
    // The screen is expected to have added a PopupDialogFragment by the time the list has loaded.
    assertNotNull(((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(PopupDialogFragment.fragmentTag));

    BookmarkFragment fragment = (BookmarkFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
        .findFragmentById(R.id.container);
    RecyclerView list = findList(fragment);
    // The newest saved comes first: p2, then p1.
    fragment.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT, 1);
    // Position 1 is p1, so its title "Quarterly results are in" must leave the list once the
    // server call completes.
    Screens.waitFor(() -> !Screens.texts(screen).contains("Quarterly results are in"));
    JsonArray saved = TestServer.server().findUser(11).getAsJsonArray("bookmarks");
    assertEquals(1, saved.size());
    assertEquals("p2", saved.get(0).getAsString());
    // One item remains, so the empty-state text must not show.
    assertFalse(Screens.texts(screen).contains("No saved items yet"));
  }

  private static RecyclerView findList(Fragment fragment) {
    // The first RecyclerView under the fragment's view is taken as the bookmark list.
    return com.garlevio.android.voicestorm.util.ViewUtils.findFirstChildOfType(fragment.getView(), RecyclerView.class);
  }
}
