/*
 * Opens the About and Terms screens through ActivityLauncher after setUp logs in to the
 * TestServer. It checks About's texts, and that Terms loads HTML from the server into a WebView.
 */
package com.garlevio.android.voicestorm.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** About and Terms from the drawer's footer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTermsTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /**
   * Neither screen needs extras, so the bundle is null and the last argument is 0.
   */
  private static Activity open(ActivityLauncher.NavigationTarget target) {
    return Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), target, null, 0));
  }

  @Test
  public void aboutShowsTheCommunityAndTheAppVersion() {
    List<String> texts = Screens.texts(open(ActivityLauncher.NavigationTarget.About));
    assertTrue(texts.toString(), texts.containsAll(List.of("About", "DSG Connect", "© " + Calendar.getInstance().get(Calendar.YEAR) + " DSG")));
    assertTrue(texts.toString(), texts.contains("Version 1.0"));
  }

  @Test
  public void termsShowTheCommunitysTermsFromTheServer() {
    FragmentActivity screen = (FragmentActivity) open(ActivityLauncher.NavigationTarget.Terms);
    // Waits until a WebFragment is attached, because the terms come from the server.
    Screens.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebFragment));
    // Takes the first fragment's root view and reads its child 0 as the WebView; the cast fails if
    // either assumption stops holding.
    WebView web = (WebView) ((android.view.ViewGroup) screen.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
    // The shadow records the HTML given to loadDataWithBaseURL, so the content can be checked
    // without rendering.
    assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Member terms</h2>"));
  }
}
