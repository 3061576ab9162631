/*
 * Drives two end-to-end broadcast flows on Robolectric screens against the test server, with a
 * manager session opened in setUp. The first test posts a broadcast through the API, then switches
 * the session to the recipient and follows its notification to the acknowledge button. The second
 * test composes and sends a broadcast through the UI, then reopens the sent list. The static post
 * cache is cleared before and after each test, so neither test sees the other's list.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** After a manager sends a broadcast: the recipient's notification opens it; the sent list shows it. */
@RunWith(RobolectricTestRunner.class)
public class SentBroadcastTest {
  /**
   * Robolectric's application, shared by the login in setUp and the launcher intents in the tests.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    // The sent list is cached statically: an earlier test's would stand in for this stand-in's.
    PostRepository.clear();
    // Starts the server and signs in, so the API calls and screens below run with a session
    // already in place.
    TestServer.login(context);
  }

  @After
  public void tearDown() {
    PostRepository.clear();
    // Stopping the server after each test keeps its recorded broadcasts and acknowledgements from
    // leaking into the next test.
    TestServer.stop();
  }

  @Test
  public void theRecipientOpensTheBroadcastFromNotificationsAndAcknowledgesIt() {
    // Posted while the setUp session is still active, so the broadcast goes out as the sender.
    // requireAck is what later puts an Acknowledge button on the recipient's screen. The returned
    // id is read back at the end of the test.
    DsApiBroadcastInfo sent = ApiCall.post("broadcasts", Map.of("headline", "Fire drill at 3", "message", "Leave by the stairs.",
        "requireAck", true, "recipients", List.of(12)), DsApiBroadcastInfo.class).execute().result;
    // Replaces the sender's session with the recipient's, so the notifications below are fetched
    // as the recipient.
    SessionManager.getInstance(context).startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);

    // After the four seeded broadcasts' notifications, the new one comes first.
    Activity screen = Screens.tapFirstNotification(5, "New broadcast: Fire drill at 3");
    // The notification must land on the broadcast viewer itself, not a list, or the button click
    // below would find no such view.
    assertTrue(screen instanceof ViewBroadcastActivity);
    Screens.waitFor(() -> Screens.texts(screen).containsAll(List.of("Fire drill at 3", "Leave by the stairs.", "Acknowledge")));
    screen.findViewById(R.id.broadcast_cta).performClick();
    Screens.waitFor(() -> Screens.texts(screen).stream().anyMatch(t -> t.startsWith("Acknowledged on ")));
    // The server record must list exactly one acknowledger, user 12, so a second acknowledgement
    // or a wrong user fails the string compare.
    assertEquals("[12]", TestServer.server().find("broadcasts", "id", String.valueOf(sent.id)).get("acknowledgedBy").toString());
  }

  @Test
  public void theSentListShowsANewBroadcastOnce() {
    // Opens the manager's sent list and waits until a seeded broadcast shows, so the list has
    // loaded before the compose button is pressed.
    Activity broadcasts = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.ManagerBroadcast, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(broadcasts).contains("Town hall on Friday"));
    broadcasts.findViewById(R.id.fab).performClick();
    // The compose screen is the activity started by the button. Its menu and dialog fragments need
    // the FragmentActivity type.
    FragmentActivity compose = (FragmentActivity) Screens.next(broadcasts);
    Screens.waitFor(() -> Screens.texts(compose).contains("My direct reports"));
    ListView options = compose.findViewById(R.id.organization_options);
    // Picks the first audience option by position. Screens.idle lets the selection settle before
    // the headline is typed.
    options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
    Screens.idle();
    ((EditText) compose.findViewById(R.id.headline)).setText("Team lunch on Thursday");
    // Next and Send are menu items, clicked through the shadow. Each is followed by idle so that
    // the next screen state exists before the next click.
    shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
    Screens.idle();
    shadowOf(compose).clickMenuItem(R.id.menu_broadcast_select_channels_send);
    Screens.idle();
    // Confirms the send in the dialog fragment. The wait below checks the dialog shown afterwards,
    // null-guarded because the fragment and its message view may not be there yet.
    dialog(compose).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.waitFor(() -> dialog(compose) != null && dialog(compose).findViewById(android.R.id.message) != null
        && "Your broadcast was sent.".equals(((TextView) dialog(compose).findViewById(android.R.id.message)).getText().toString()));

    // A fresh list screen, so what it shows comes from reloading and not from the first screen's
    // adapter.
    Activity again = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.ManagerBroadcast, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(again).contains("Team lunch on Thursday"));
    // Each headline must appear exactly once. A list that appended the new broadcast to a cached
    // copy, or repeated the seeded one, would count 2.
    assertEquals(1, Collections.frequency(Screens.texts(again), "Team lunch on Thursday"));
    assertEquals(1, Collections.frequency(Screens.texts(again), "Town hall on Friday"));
  }

  /**
   * Returns the AlertDialog behind the fragment registered under GenericDialogFragment's tag, or
   * null while no such fragment is attached.
   */
  private static AlertDialog dialog(FragmentActivity screen) {
    DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
    return shown == null ? null : (AlertDialog) shown.getDialog();
  }
}
