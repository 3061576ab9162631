/*
 * Covers three paths from the Settings screen, each opened through ActivityLauncher after setUp
 * logs in: the password form, a language choice made after the server stops, and the debug screen.
 * The password test first submits mismatched new passwords, which is rejected without waiting. It
 * then submits a wrong current password, whose error only shows after a wait, and finally the
 * right one. After that the server stores the new password and the option list returns.
 */
package com.garlevio.android.voicestorm.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings from the drawer: Change password checks the retyped one, then the server takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void changesThePasswordOnTheServer() {
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Settings, null, 0));
    assertTrue(Screens.texts(screen).containsAll(List.of("Language", "Change password", "Notification settings", "Debug")));

    // Option three shows the password form inside this same activity, so its fields are found on
    // this screen after idling.
    screen.findViewById(R.id.settings_option_three).performClick();
    Screens.idle();
    ((EditText) screen.findViewById(R.id.current_pwd_edit)).setText("wrong-pass");
    ((EditText) screen.findViewById(R.id.new_pwd_edit)).setText("ann-pass-2");
    ((EditText) screen.findViewById(R.id.verify_pwd_edit)).setText("ann-pass-3");
    // In this test, each click on verify_pwd_clear submits the form.
    screen.findViewById(R.id.verify_pwd_clear).performClick();
    // The mismatch message is checked without waiting, before any server answer could arrive.
    assertTrue(Screens.texts(screen).contains("The new passwords do not match."));

    ((EditText) screen.findViewById(R.id.verify_pwd_edit)).setText("ann-pass-2");
    screen.findViewById(R.id.verify_pwd_clear).performClick();
    // This message needs a wait, because it depends on the server refusing the current password.
    Screens.waitFor(() -> Screens.texts(screen).contains("The current password is incorrect."));

    ((EditText) screen.findViewById(R.id.current_pwd_edit)).setText("ann-pass-1");
    screen.findViewById(R.id.verify_pwd_clear).performClick();
    // Success brings back the option list, where settings_option_one exists again.
    Screens.waitFor(() -> screen.findViewById(R.id.settings_option_one) != null);
    assertEquals("ann-pass-2", TestServer.server().findUser(11).get("password").getAsString());
  }

  @Test
  public void aLanguageRefusedAfterTheScreenClosedShowsTheError() {
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Settings, null, 0));
    screen.findViewById(R.id.settings_option_two).performClick();
    Screens.idle();
    // Stops the server once the language screen is open, so the language request that follows
    // fails.
    TestServer.server().stop();
    screen.findViewById(R.id.language_selection_check).performClick();
    // Leaves the language screen before the failure arrives; the toast must still show, and the
    // option list must be back.
    screen.onBackPressed();
    Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
    assertNotNull(screen.findViewById(R.id.settings_option_one));
  }

  @Test
  public void debugOptionOpensTheDebugScreenWhoseSwitchesAreKept() {
    Activity settings = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Settings, null, 0));
    settings.findViewById(R.id.settings_option_four).performClick();
    Activity debug = Screens.next(settings);
    // The host field, the view after its label, shows the TestServer's base URL.
    assertEquals(TestServer.server().getBaseUrl(), ((EditText) after(debug, R.id.auth_host_title)).getText().toString());
    android.view.View sslSwitch = after(debug, R.id.allow_invalid_ssl_label);
    sslSwitch.performClick();
    Screens.idle();
    assertTrue(((android.widget.Checkable) sslSwitch).isChecked());
    // A fresh DebugSettings reads the switch as on, so the choice is stored beyond the screen.
    assertTrue(new com.garlevio.android.voicestorm.debug.DebugSettings().isInvalidSslEnabled());
  }

  /** The view after the label (its field or switch). */
  private static android.view.View after(Activity screen, int labelId) {
    // Takes the view right after the label in the label's parent; this assumes the parent is a
    // ViewGroup and the label is not its last child, or getChildAt returns null.
    android.view.View label = screen.findViewById(labelId);
    android.view.ViewGroup form = (android.view.ViewGroup) label.getParent();
    return form.getChildAt(form.indexOfChild(label) + 1);
  }
}
