/*
 * Opens the screen for the seed newsletter and drives its WebViewClient directly with hand-built
 * requests. A post link with action=like must start the post screen with the post id, the like
 * flag and a way back to the newsletter. A share link for p4 must show a refusal dialog and start
 * nothing, and any other address must go out as an ACTION_VIEW intent. The second test sends a
 * like for an unknown post and destroys the screen before the job finishes; it passes as long as
 * the late failure throws nothing.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.VoiceStormApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** A newsletter's links: a post's like link opens the post to like it, a disabled share is refused, others go to the custom tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsletterActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void routesCommunityLinksInTheAppAndOthersToTheCustomTab() {
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.ViewNewsletter, BundleBuilder.withString("BUNDLE_NEWSLETTER_ID", "n1").build(), 0));
    // A one-element array so the lambda can keep the found view; the wait ends only once the
    // WebView exists and its client is set.
    WebView[] web = new WebView[1];
    Screens.waitFor(() -> (web[0] = com.garlevio.android.voicestorm.util.ViewUtils.findFirstChildOfType(
        screen.getWindow().getDecorView(), WebView.class)) != null && shadowOf(web[0]).getWebViewClient() != null);
    WebViewClient links = shadowOf(web[0]).getWebViewClient();

    // Must return true, meaning the client took over the link instead of letting the WebView load
    // it.
    assertTrue(links.shouldOverrideUrlLoading(web[0], request("https://link.dsgconnect.example/Link/1001/post/p1?action=like")));
    // The post screen starts only after this call returns, so the test waits for an intent,
    // peeking so that it is not consumed yet.
    Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent post = shadowOf(screen).getNextStartedActivity();
    assertEquals("p1", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    assertTrue(post.getBooleanExtra("com.garlevio.android.voicestorm.DoLikePost", false));
    assertEquals("ViewNewsletter", post.getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity"));

    links.shouldOverrideUrlLoading(web[0], request("https://link.dsgconnect.example/Link/1001/post/p4?action=share"));
    Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog refused = ShadowDialog.getLatestDialog();
    assertTrue(refused.isShowing());
    // Still null: the refused share started no screen.
    assertEquals(null, shadowOf(screen).peekNextStartedActivity());

    links.shouldOverrideUrlLoading(web[0], request("https://example.org/careers"));
    // The outside link is started through the application context, not the screen, so its intent
    // is read there.
    Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, tab.getAction());
    assertEquals(Uri.parse("https://example.org/careers"), tab.getData());
  }

  @Test
  public void aPostLinkAnsweredAfterTheScreenClosedIsDropped() {
    ActivityController<NewsletterActivity> controller = Robolectric.buildActivity(NewsletterActivity.class, ActivityLauncher.createIntent(
        RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.ViewNewsletter, BundleBuilder.withString("BUNDLE_NEWSLETTER_ID", "n1").build(), 0)).setup();
    WebView[] web = new WebView[1];
    Screens.waitFor(() -> (web[0] = com.garlevio.android.voicestorm.util.ViewUtils.findFirstChildOfType(
        controller.get().getWindow().getDecorView(), WebView.class)) != null && shadowOf(web[0]).getWebViewClient() != null);
    // Atomic because the job manager may call onDone on a thread other than the test's.
    AtomicBoolean answered = new AtomicBoolean();
    VoiceStormApp.getInstance().getJobManager().addCallback(new JobManagerCallbackAdapter() {
      @Override public void onDone(Job job) {
        answered.set(true);
      }
    });

    // An unknown post: its failure comes back only after the user has left the screen.
    shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], request("https://link.dsgconnect.example/Link/1001/post/p404?action=like"));
    // Destroys the screen before the job's answer comes back, which is the case under test.
    controller.pause().stop().destroy();
    Screens.waitFor(answered::get);
    // One more looper pass lets whatever the finished job posted run against the destroyed screen;
    // the test passes if nothing throws.
    Screens.idle();
  }

  /**
   * A main-frame GET with a gesture and no headers for the given URL; only getUrl varies between
   * calls.
   */
  private static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() {
        return Uri.parse(url);
      }

      @Override public boolean isForMainFrame() {
        return true;
      }

      @Override public boolean isRedirect() {
        return false;
      }

      @Override public boolean hasGesture() {
        return true;
      }

      @Override public String getMethod() {
        return "GET";
      }

      @Override public Map<String, String> getRequestHeaders() {
        return Map.of();
      }
    };
  }
}
