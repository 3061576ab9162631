/*
 * Opens the user directory through ActivityLauncher with a TestServer login and checks three
 * things. The first page lists three members. A submitted search query is sent to the server,
 * which narrows the list to one row. Tapping that row starts ProfileActivity with the member's id.
 * The server is started by the login in setUp and stopped after each test.
 */
package com.garlevio.android.voicestorm.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The drawer's User directory: the community's members, a search the server narrows, a member opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class UserDirectoryActivityTest {
  @Before
  public void setUp() throws Exception {
    // Each test needs a signed-in session, because the directory list is fetched from TestServer.
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    // Stopping the server here keeps one test's data from reaching the next.
    TestServer.stop();
  }

  @Test
  public void searchNarrowsTheMembersAndAMemberOpensTheirProfile() {
    // The intent is built the way ActivityLauncher builds it for the UserDirectory target, with no
    // extra bundle.
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.UserDirectory, null, 0));
    RecyclerView list = screen.findViewById(R.id.directory_list);
    // The rows arrive from the server asynchronously, so the test polls until all three are laid
    // out before it reads the screen texts.
    Screens.waitFor(() -> list.getChildCount() == 3);
    assertTrue(Screens.texts(screen).containsAll(List.of("User directory", "Ann Lee", "ann@dsgconnect.example", "Bo Park", "Cy Diaz")));

    EditText search = screen.findViewById(R.id.directory_search);
    search.setText("bo");
    // Setting the text alone is not enough here. The search is sent when the keyboard's search
    // action fires, and the server's narrowed result then replaces the list.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Screens.waitFor(() -> list.getChildCount() == 1);
    assertTrue(Screens.texts(screen).contains("Bo Park"));
    assertFalse(Screens.texts(screen).contains("Ann Lee"));

    // The single remaining row is the match, and its click should start the next activity.
    list.getChildAt(0).performClick();
    Activity profile = Screens.next(screen);
    assertTrue(profile instanceof ProfileActivity);
    // The profile is identified by the long extra under the UserId key; 12 is the matched member's
    // id in the server data.
    assertEquals(12L, profile.getIntent().getLongExtra("com.garlevio.android.voicestorm.UserId", 0));
  }
}
