/*
 * Drives sign-in from MainActivity for a member whose profile is not completed, using the stub
 * server that setUp starts with the session cleared. Signing in lands on the email verification
 * destination with still no session. Resending makes the server record a verification mail, and
 * the test reads the PIN straight from the server's "verificationMails" data. A wrong PIN shows
 * the failure alert and empties the field. The right PIN finishes LoginActivity with a session,
 * after which MainActivity starts HomeActivity, and the server's record for member 13 must show
 * the completed profile and the new email.
 */
package com.garlevio.android.voicestorm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member whose profile is not completed signs in, verifies an email by the mailed PIN, and gets Home. */
@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Kept from setUp so the test can read the mailed PIN and the member's stored record.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestServer.start();
    // With no session, MainActivity hands off to LoginActivity, which the test relies on.
    SessionManager.clearSession(context);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void anIncompleteMemberVerifiesTheEmailByPinThenHomeOpens() {
    // setup() runs MainActivity through its lifecycle, and Screens.next returns the activity it
    // started, cast to LoginActivity.
    LoginActivity login = (LoginActivity) Screens.next(Robolectric.buildActivity(MainActivity.class).setup().get());
    // navigateTo goes straight to the sign-in destination, skipping community lookup.
    login.navigateTo(R.id.loginSignIn);
    // Lets the navigation settle so the sign-in fragment's views exist before findViewById.
    Screens.idle();
    ((TextInput) login.findViewById(R.id.login_sign_in_email_or_username)).setText("cy@dsgconnect.example");
    ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText("cy-pass-3");
    login.findViewById(R.id.login_sign_in_button).performClick();
    // The credentials are correct, yet the flow moves to email verification instead of finishing.
    Screens.waitFor(() -> destination(login) == R.id.loginEmailVerification);
    // The session is not created until the email is verified.
    assertFalse(SessionManager.getInstance(context).isLoggedIn());
    assertTrue(Screens.texts(login).contains("Verify your email"));

    ((EditText) login.findViewById(R.id.email_edit)).setText("cy.diaz@mail.example");
    // Resend uses the address typed just above, and the success text below echoes that address.
    login.findViewById(R.id.email_resend_verification).performClick();
    View sent = login.findViewById(R.id.email_alert_success_container);
    Screens.waitFor(() -> sent.getVisibility() == View.VISIBLE);
    assertEquals("We sent a PIN to cy.diaz@mail.example.", ((TextView) login.findViewById(R.id.email_alert_success_text)).getText().toString());
    // The member reads the mail.
    String pin = server.data.getAsJsonArray("verificationMails").get(0).getAsJsonObject().get("pin").getAsString();

    EditText pinEntry = login.findViewById(R.id.email_pin);
    // The wrong PIN is chosen to differ from the issued one whatever it is: 111111 if the server
    // issued 000000, and 000000 otherwise.
    pinEntry.setText(pin.equals("000000") ? "111111" : "000000");
    // No button is clicked; entering the PIN text alone leads to the check.
    Screens.waitFor(() -> login.findViewById(R.id.email_alert_failure_container).getVisibility() == View.VISIBLE);
    assertEquals("The PIN is incorrect.", ((TextView) login.findViewById(R.id.email_alert_failure_text)).getText().toString());
    // After a rejected PIN, the field is emptied for a new attempt.
    assertEquals("", pinEntry.getText().toString());

    pinEntry.setText(pin);
    // A finished LoginActivity is the sign of success, and by then the session must exist.
    Screens.waitFor(login::isFinishing);
    assertTrue(SessionManager.getInstance(context).isLoggedIn());
    // Screens.next(login) is the MainActivity that login started. With a session now present,
    // MainActivity must start HomeActivity.
    Activity main = Screens.next(login);
    assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // The server's record keeps profileCompleted under a nested "user" object and the email at its
    // top level.
    JsonObject cy = server.findUser(13);
    assertTrue(cy.getAsJsonObject("user").get("profileCompleted").getAsBoolean());
    assertEquals("cy.diaz@mail.example", cy.get("email").getAsString());
  }

  /**
   * Reads the current destination id of the login NavController, which the tests compare with R.id
   * destinations.
   */
  private static int destination(Activity login) {
    return Navigation.findNavController(login, R.id.login_nav_host).getCurrentDestination().getId();
  }
}
