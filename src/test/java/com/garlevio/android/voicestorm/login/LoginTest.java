/*
 * Runs the login screens against the stub server from TestServer.start, clearing the session
 * before every test so MainActivity always hands off to LoginActivity. The tests move through the
 * navigation graph by clicking buttons or by calling navigateTo directly, and check where they
 * land with destination(). They also read the server's recorded mails and sessions. Community
 * lookup is covered both by typed code and by a QR bitmap fed to the camera. Single sign-on is
 * played out over real HTTP against the server's sign-in form, with the returned link delivered to
 * VoiceStormCallbackActivity. Biometric sign-in is covered after a completed sign-in whose session
 * is then cleared.
 */
package com.garlevio.android.voicestorm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;

import androidx.navigation.Navigation;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity;
import com.garlevio.barcode.camera.CameraSource;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Login from the launcher against the stand-in: find the community, sign in, recover. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Kept from setUp so the recovery test can read the server's "recoveryMails" list.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestServer.start();
    SessionManager.clearSession(context);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void withoutSessionTheLauncherOpensLogin() {
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    // Without a session, MainActivity finishes at once after starting login.
    assertTrue(main.isFinishing());
    Activity login = Screens.next(main);
    assertTrue(login instanceof LoginActivity);
    assertTrue(Screens.texts(login).contains("Find your community"));
  }

  @Test
  public void findTheCommunityByCodeThenSignIn() {
    LoginActivity login = openLogin();
    TextInput code = login.findViewById(R.id.login_find_community_code_or_email);
    // An unknown code is tried first so the error path is seen before a valid lookup.
    code.setText("nosuch");
    login.findViewById(R.id.login_find_community_button).performClick();
    // The error is set only after the server answers, so the test waits for it.
    Screens.waitFor(() -> code.getError() != null);
    assertEquals("No community was found for this code.", code.getError().toString());

    code.setText("dsgconnect");
    login.findViewById(R.id.login_find_community_button).performClick();
    // A valid code moves on to choosing a sign-in method, which shows the community's name.
    Screens.waitFor(() -> destination(login) == R.id.loginChooseMethod);
    assertTrue(Screens.texts(login).contains("DSG Connect"));

    login.findViewById(R.id.login_primary_button).performClick();
    Screens.idle();
    assertEquals(R.id.loginSignIn, destination(login));
    TextInput user = login.findViewById(R.id.login_sign_in_email_or_username);
    TextInput password = login.findViewById(R.id.login_sign_in_password);
    // Empty fields are rejected before any request, so both errors are set at once and no wait is
    // needed.
    login.findViewById(R.id.login_sign_in_button).performClick();
    assertEquals("Required", user.getError().toString());
    assertEquals("Required", password.getError().toString());

    user.setText(TestServer.USER);
    password.setText("wrong");
    login.findViewById(R.id.login_sign_in_button).performClick();
    // The wait must skip the leftover "Required" error from the empty submit; otherwise it would
    // stop before the server's answer arrives.
    Screens.waitFor(() -> password.getError() != null && !"Required".contentEquals(password.getError()));
    assertEquals("The username or password is incorrect.", password.getError().toString());
    // Once the user field is filled its error is cleared, so only the password field carries the
    // failure.
    assertNull(user.getError());

    password.setText(TestServer.PASSWORD);
    login.findViewById(R.id.login_sign_in_button).performClick();
    Screens.waitFor(login::isFinishing);
    assertTrue(SessionManager.getInstance(context).isLoggedIn());
    // A successful sign-in finishes login and starts MainActivity again, this time with a session.
    Intent started = shadowOf(login).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void scanningTheCommunityQrCodeFindsIt() throws Exception {
    LoginActivity login = openLogin();
    login.findViewById(R.id.login_scan_qr_code).performClick();
    // The QR button starts the scanner for a result, and Screens.open launches that same intent as
    // a real activity.
    Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
    Activity scanner = Screens.open(scan);

    // CameraSource.offer hands the scanner a generated QR bitmap, as if the camera had seen it.
    CameraSource.offer(qrCode("https://link.dsgconnect.example/Link/1001/member/downloads"));
    Screens.waitFor(scanner::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    // The scanner's result is passed to LoginActivity by hand through receiveResult, with null
    // data, so the lookup can only come from state the scanner left.
    shadowOf(login).receiveResult(scan, Activity.RESULT_OK, null);
    Screens.idle();
    assertEquals(R.id.loginChooseMethod, destination(login));
    assertTrue(Screens.texts(login).contains("DSG Connect"));
  }

  @Test
  public void recoverTheUserNameThenThePasswordByEmail() {
    LoginActivity login = openLogin();
    // Recovery starts from sign-in, so the community lookup is skipped here.
    login.navigateTo(R.id.loginSignIn);
    Screens.idle();
    login.findViewById(R.id.login_sign_in_forgot_password).performClick();
    Screens.idle();
    assertEquals(R.id.loginSelectRecover, destination(login));
    login.findViewById(R.id.login_select_recover_username).performClick();
    Screens.idle();
    assertEquals(R.id.loginUsernameRecover, destination(login));
    assertTrue(Screens.texts(login).contains("Recover your user name"));

    TextInput email = login.findViewById(R.id.login_recover_email);
    email.setText("not an email");
    login.findViewById(R.id.login_recover_submit).performClick();
    // A malformed address is rejected without a request, so the error is already set.
    assertEquals("Enter a valid email address.", email.getError().toString());

    email.setText("bo@dsgconnect.example");
    login.findViewById(R.id.login_recover_submit).performClick();
    Screens.waitFor(() -> destination(login) == R.id.loginRecoverSent);
    // Each recovery request adds one mail entry recording its recipient and its kind.
    JsonObject mail = server.data.getAsJsonArray("recoveryMails").get(0).getAsJsonObject();
    assertEquals("bo@dsgconnect.example", mail.get("to").getAsString());
    assertEquals("username", mail.get("kind").getAsString());

    // The sent page's sign-in button returns to sign-in, where the second recovery starts.
    login.findViewById(R.id.login_recover_sent_sign_in).performClick();
    Screens.idle();
    assertEquals(R.id.loginSignIn, destination(login));

    // A second recovery in the same screen starts at its form, not at the last one's sent page.
    login.findViewById(R.id.login_sign_in_forgot_password).performClick();
    Screens.idle();
    login.findViewById(R.id.login_select_recover_password).performClick();
    Screens.idle();
    assertEquals(R.id.loginPasswordRecover, destination(login));
    ((TextInput) login.findViewById(R.id.login_recover_email)).setText("cy@dsgconnect.example");
    login.findViewById(R.id.login_recover_submit).performClick();
    Screens.waitFor(() -> destination(login) == R.id.loginRecoverSent);
    // Index 1 is used because the mail list grows through the test: the username mail stays at
    // index 0.
    mail = server.data.getAsJsonArray("recoveryMails").get(1).getAsJsonObject();
    assertEquals("cy@dsgconnect.example", mail.get("to").getAsString());
    assertEquals("password", mail.get("kind").getAsString());
  }

  @Test
  public void singleSignOnThroughTheCommunitysPage() throws Exception {
    LoginActivity login = openLogin();
    // Installs an SSO-enabled community directly, bypassing lookup. With ssoEnabled set, the
    // secondary button leads to the SSO destination.
    LoginManager.getInstance().setSphere(community());
    login.navigateTo(R.id.loginChooseMethod);
    Screens.idle();
    login.findViewById(R.id.login_secondary_button).performClick();
    Screens.idle();
    assertEquals(R.id.loginSso, destination(login));
    // The SSO destination opens a browser intent. Its data is the server's sign-in page, with
    // state and returnUrl query parameters.
    Intent browser = shadowOf(login).getNextStartedActivity();

    // Fetches the page over HTTP to show the server really serves it.
    HttpURLConnection page = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
    assertEquals(200, page.getResponseCode());
    // A link with a code issued to another sign-in, which has not this one's state, is not taken.
    Uri foreign = ssoLink(browser.getData(), "bo@dsgconnect.example", "bo-pass-2", "other");
    // create() alone is enough for the callback activity to receive the link. The mismatched link
    // goes first and must not finish login.
    Robolectric.buildActivity(VoiceStormCallbackActivity.class, new Intent(Intent.ACTION_VIEW, foreign)).create();
    Robolectric.buildActivity(VoiceStormCallbackActivity.class, new Intent(Intent.ACTION_VIEW,
        ssoLink(browser.getData(), TestServer.USER, TestServer.PASSWORD, browser.getData().getQueryParameter("state")))).create();

    Screens.waitFor(login::isFinishing);
    assertTrue(SessionManager.getInstance(context).isLoggedIn());
    // The mismatched link's code was never used: redeeming it directly at session/sso still
    // succeeds.
    assertTrue(ApiResponses.isSuccess(ApiCall.post("session/sso", java.util.Map.of("code", foreign.getQueryParameter("code")), JsonObject.class).execute()));
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void afterTheSessionEndsBiometricsSignInAgain() {
    ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    LoginActivity login = openLogin();
    LoginManager.getInstance().setSphere(community());
    login.navigateTo(R.id.loginSignIn);
    Screens.idle();
    ((TextInput) login.findViewById(R.id.login_sign_in_email_or_username)).setText(TestServer.USER);
    ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText(TestServer.PASSWORD);
    login.findViewById(R.id.login_sign_in_button).performClick();
    Screens.waitFor(login::isFinishing);
    // Only the session is cleared, so the next login open must land on the biometric destination
    // instead of community lookup.
    SessionManager.clearSession(context);

    LoginActivity again = openLogin();
    assertEquals(R.id.loginBiometric, destination(again));
    assertTrue(Screens.texts(again).contains("DSG Connect"));
    // Simulates a successful authentication on the prompt the biometric destination showed.
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    Screens.waitFor(again::isFinishing);
    assertTrue(SessionManager.getInstance(context).isLoggedIn());
  }

  /** Signs in on the single sign-on page as the browser would; the link it returns to. */
  private static Uri ssoLink(Uri page, String username, String password, String state) throws Exception {
    // Posts to the page's path without its query string; state and returnUrl move into the form
    // body.
    HttpURLConnection form = (HttpURLConnection) new URL(page.buildUpon().clearQuery().build().toString()).openConnection();
    // Redirects are not followed, so the 302 and its Location header carrying the code can be
    // read.
    form.setInstanceFollowRedirects(false);
    form.setDoOutput(true);
    // returnUrl is form-encoded because it is a URL with its own query; the other fields are sent
    // as given.
    form.getOutputStream().write(("username=" + username + "&password=" + password + "&state=" + state
        + "&returnUrl=" + URLEncoder.encode(page.getQueryParameter("returnUrl"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
    assertEquals(302, form.getResponseCode());
    // The Location header is the link the browser would open next, passed to
    // VoiceStormCallbackActivity by the caller.
    return Uri.parse(form.getHeaderField("Location"));
  }

  private LoginActivity openLogin() {
    // Without a session, MainActivity starts LoginActivity, which Screens.next returns.
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    return (LoginActivity) Screens.next(main);
  }

  /**
   * Built locally rather than fetched: id 1001, the name the screens are expected to show, and SSO
   * enabled.
   */
  private static DsApiAuthGetSphere community() {
    DsApiAuthGetSphere sphere = new DsApiAuthGetSphere();
    sphere.id = 1001;
    sphere.name = "DSG Connect";
    sphere.ssoEnabled = true;
    return sphere;
  }

  private static int destination(Activity login) {
    return Navigation.findNavController(login, R.id.login_nav_host).getCurrentDestination().getId();
  }

  private static Bitmap qrCode(String text) throws Exception {
    // Encodes the text into a 300×300 module matrix, then copies it pixel by pixel into an ARGB
    // bitmap, with set modules black and the rest white.
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 300; x++) {
        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
      }
    }
    return bitmap;
  }
}
