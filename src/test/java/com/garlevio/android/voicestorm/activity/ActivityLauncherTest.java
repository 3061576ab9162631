/*
 * Launches the ViewNewsletter target with a newsletter id and checks that the started intent names
 * NewsletterActivity and carries the id. It then builds that activity and checks that its web page
 * loads content containing a word from the seed newsletter.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActivityLauncherTest {
  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void newsletterTargetOpensTheNewsletterScreenWhichShowsTheNewsletterOfTheExtras() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    TestServer.login(app);

    ActivityLauncher.launch(app, NavigationTarget.ViewNewsletter,
        BundleBuilder.withString("BUNDLE_NEWSLETTER_ID", "n1").build(), Intent.FLAG_ACTIVITY_NEW_TASK);

    // launch was given the application context, so the intent is read from the application's
    // shadow, not an activity's.
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(NewsletterActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("n1", started.getStringExtra("BUNDLE_NEWSLETTER_ID"));

    NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class, started).setup().get();
    WebFragment page = null;
    for (int i = 0; i < 100 && page == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      page = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebFragment");
    }
    WebView webView = (WebView) ((android.view.ViewGroup) page.getView()).getChildAt(0);
    assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("December"));
  }
}
