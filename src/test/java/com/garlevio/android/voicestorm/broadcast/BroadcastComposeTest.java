/*
 * Drives BroadcastComposeActivity through its steps (organization, recipients, message, channels)
 * by clicking list items, menu items and dialog buttons, then reads the stored broadcast from
 * TestServer's data. toTheDirectReports and send hold the shared path: pick the first organization
 * option, fill in a headline and message, press Next, then Send, confirm, and wait for the success
 * dialog. The dialog, button and message helpers look up GenericDialogFragment by tag on every
 * call, so they act on whichever dialog is showing at the time. Other tests cover a
 * reporting-manager search, Back to the recipient step, and a channel switch that must survive
 * recreate.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A manager composes a broadcast to their direct reports and sends it now. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastComposeTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** The compose screen, with My direct reports picked on its organization step. */
  private static FragmentActivity toTheDirectReports() {
    // Cast to FragmentActivity because the dialog helpers need its support fragment manager.
    FragmentActivity screen = (FragmentActivity) Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.BroadcastCompose, new Bundle(), 0));
    // Hierarchy on and the manager may manage it: the organization step comes first, with counts.
    Screens.waitFor(() -> Screens.texts(screen).contains("My direct reports"));
    assertTrue(Screens.texts(screen).contains("Organizational hierarchy"));
    ListView options = screen.findViewById(R.id.organization_options);
    // Position 0 is "My direct reports". Clicking it moves the screen on to the message step.
    options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
    Screens.idle();
    return screen;
  }

  /** From the message step: a headline and message, then Send and its confirmation, up to the success dialog. */
  private static void send(FragmentActivity screen) {
    ((EditText) screen.findViewById(R.id.headline)).setText("Team lunch on Thursday");
    ((EditText) screen.findViewById(R.id.message)).setText("Pizza at noon\nin room 4");
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    Screens.idle();
    // Next leads to the channel step, where "Email" is listed.
    assertTrue(Screens.texts(screen).contains("Email"));

    // Send opens a confirmation dialog first, and its positive button confirms the send.
    shadowOf(screen).clickMenuItem(R.id.menu_broadcast_select_channels_send);
    Screens.idle();
    button(screen, DialogInterface.BUTTON_POSITIVE).performClick();
    // The tag and button checks come first so that dialog() and button() are not reached while the
    // confirmation is being replaced by the success dialog. The && short-circuit keeps the later
    // checks from running early.
    Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG) != null
        && button(screen, DialogInterface.BUTTON_POSITIVE) != null
        && "Your broadcast was sent.".equals(message(screen)));
  }

  @Test
  public void sendsToTheDirectReportsAfterAHeadlineIsGiven() {
    FragmentActivity screen = toTheDirectReports();
    // Next with no headline stays on the message step and shows the prompt. send then fills the
    // headline in and tries again.
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    Screens.idle();
    assertTrue(Screens.texts(screen).contains("Please enter a headline."));
    send(screen);

    JsonArray broadcasts = TestServer.server().data.getAsJsonArray("broadcasts");
    // The last stored broadcast is the one just sent.
    JsonObject sent = broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
    assertEquals("Team lunch on Thursday", sent.get("headline").getAsString());
    // The newline typed in the message is stored as "<br />".
    assertEquals("Pizza at noon<br />in room 4", sent.get("message").getAsString());
    // The two direct reports' ids, in this order.
    assertEquals("[12,13]", sent.get("recipientIds").toString());
  }

  /** OK after the send returns to the Home already open (singleTop) and closes the screens above it, so Back leaves no form behind. */
  @Test
  public void okAfterASendReturnsToTheOpenHome() {
    FragmentActivity screen = toTheDirectReports();
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    Screens.idle();
    send(screen);
    // OK on the success dialog.
    button(screen, DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle();
    Intent home = shadowOf(screen).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    // Masking tests only that CLEAR_TOP is set. Other flags on the intent do not affect this
    // check.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Test
  public void aChosenReportingManagersOrganizationIsOffered() {
    FragmentActivity screen = (FragmentActivity) Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.BroadcastCompose, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Organizational hierarchy"));
    ListView options = screen.findViewById(R.id.organization_options);
    // The last option leads to the reporting-manager search used next.
    int last = options.getCount() - 1;
    options.performItemClick(options.getChildAt(last), last, options.getItemIdAtPosition(last));
    Screens.idle();
    ((EditText) screen.findViewById(R.id.search_reporting_manager)).setText("ann");
    Screens.waitFor(() -> Screens.texts(screen).contains("Ann Lee"));
    androidx.recyclerview.widget.RecyclerView managers = screen.findViewById(R.id.select_searched_reporting_managers);
    // The first row of the search results, which is Ann Lee after the wait above.
    managers.getChildAt(0).performClick();
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    // The pick reaches the organization step: its labels and counts are the manager's.
    Screens.waitFor(() -> Screens.texts(screen).contains("Their direct reports"));
    assertTrue(Screens.texts(screen).contains("Manager: Ann Lee"));
  }

  /** Back from the message step shows the recipients still chosen on the recipient step. */
  @Test
  public void backToTheRecipientStepShowsTheChosenRecipients() {
    FragmentActivity screen = (FragmentActivity) Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.BroadcastCompose, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Divisions, groups and members"));
    ListView options = screen.findViewById(R.id.organization_options);
    int divisions = 0;
    while (options.getItemIdAtPosition(divisions) != R.string.broadcast_select_divisions_groups_members) divisions++;
    options.performItemClick(options.getChildAt(divisions), divisions, options.getItemIdAtPosition(divisions));
    Screens.waitFor(() -> Screens.texts(screen).contains("Sales"));
    // The division step's Next leads to the recipient search.
    screen.findViewById(R.id.select_division_next).performClick();
    Screens.idle();
    ((EditText) screen.findViewById(R.id.recipients_search)).setText("bo");
    Screens.waitFor(() -> Screens.texts(screen).contains("Bo Park"));
    androidx.recyclerview.widget.RecyclerView found = screen.findViewById(R.id.recipients_list);
    found.getChildAt(0).performClick();
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    // The headline field showing up marks the message step.
    Screens.waitFor(() -> screen.findViewById(R.id.headline) != null);
    // The pop is queued, so the idle below runs it before the recipient step is read.
    screen.getSupportFragmentManager().popBackStack();
    Screens.idle();
    assertEquals("To: Bo Park", ((android.widget.TextView) screen.findViewById(R.id.recipients_selected)).getText().toString());
  }

  /** Email switched on at the channel step stays on through a rotation and is sent. */
  @Test
  public void aChannelSwitchedOnSurvivesARotation() {
    // Built through ActivityController rather than Screens.open, so that recreate() can be called
    // later.
    ActivityController<BroadcastComposeActivity> controller = Robolectric.buildActivity(BroadcastComposeActivity.class,
        ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.BroadcastCompose, new Bundle(), 0)).setup();
    FragmentActivity screen = controller.get();
    Screens.waitFor(() -> Screens.texts(screen).contains("My direct reports"));
    ListView options = screen.findViewById(R.id.organization_options);
    options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
    Screens.idle();
    ((EditText) screen.findViewById(R.id.headline)).setText("Team lunch on Thursday");
    ((EditText) screen.findViewById(R.id.message)).setText("Pizza at noon");
    shadowOf(screen).clickMenuItem(R.string.broadcast_compose_next);
    Screens.idle();
    androidx.recyclerview.widget.RecyclerView channels = screen.findViewById(R.id.broadcast_channels);
    // Toggles the switch in the second channel row.
    channels.getChildAt(1).findViewById(R.id.item_switchable_switch).performClick();
    Screens.idle();

    // recreate replaces the activity, and the new instance from controller.get() is used for
    // everything after this.
    controller.recreate();
    FragmentActivity rotated = controller.get();
    Screens.idle();
    shadowOf(rotated).clickMenuItem(R.id.menu_broadcast_select_channels_send);
    Screens.idle();
    button(rotated, DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.waitFor(() -> "Your broadcast was sent.".equals(message(rotated)));
    JsonArray broadcasts = TestServer.server().data.getAsJsonArray("broadcasts");
    // The stored channel list must match exactly, including the switch turned on before recreate.
    assertEquals("[true,true,false,null,null]", broadcasts.get(broadcasts.size() - 1).getAsJsonObject().get("channels").toString());
  }

  /**
   * Throws if no GenericDialogFragment is present, so callers wait for it first, as send does.
   */
  private static AlertDialog dialog(FragmentActivity screen) {
    return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)).getDialog();
  }

  private static android.widget.Button button(FragmentActivity screen, int which) {
    return dialog(screen).getButton(which);
  }

  private static String message(FragmentActivity screen) {
    android.widget.TextView text = dialog(screen).findViewById(android.R.id.message);
    // null when the dialog has no message view.
    return text == null ? null : text.getText().toString();
  }
}
