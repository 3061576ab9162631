/*
 * Drives the post page end to end against the test server, starting from the same intent the app
 * builds for NavigationTarget.ViewPostFull. create resolves the activity class from that intent
 * and runs it through setup. open waits until the container shows a given fragment type with its
 * view created. The tests then read texts, views or started intents. Loading is asynchronous, so
 * checks poll with Screens.waitFor or flush work with Screens.idle. nextStarted consumes started
 * intents one at a time, so calls to it within one test see successive launches in order.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.util.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The post page, opened through NavigationTarget.ViewPostFull with the extras the app gives. */
@RunWith(RobolectricTestRunner.class)
public class ViewPostFullActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** Only the calls a test overrides. */
  abstract static class EmptyActivityCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity a, Bundle b) { }
    @Override public void onActivityStarted(Activity a) { }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    @Override public void onActivityDestroyed(Activity a) { }
  }

  /**
   * Puts the post id under the PostId extra and routes the intent through ActivityLauncher, so the
   * test sees the component and extras the app itself would produce.
   */
  private static Intent intent(String postId) {
    Bundle extras = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).build();
    return ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.ViewPostFull, extras, 0);
  }

  @SuppressWarnings("unchecked")
  private static FragmentActivity create(Intent intent) throws Exception {
    // The class comes from the intent's component, so the test exercises whichever activity
    // ActivityLauncher routes ViewPostFull to, without naming that class here.
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
  }

  private static Fragment shown(FragmentActivity activity) {
    // R.id.container is the slot in which the tests find the progress, post, gallery and web
    // fragments in turn.
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private static FragmentActivity open(String postId, Class<?> fragment) throws Exception {
    FragmentActivity activity = create(intent(postId));
    // A fragment can be attached before its view exists. Waiting for both the fragment type and a
    // non-null view ensures that the later findViewById calls hit the fragment's layout.
    Screens.waitFor(() -> fragment.isInstance(shown(activity)) && shown(activity).getView() != null);
    return activity;
  }

  @Test
  public void readsAPostAfterTheProgress() throws Exception {
    List<Fragment> shownFirst = new ArrayList<>();
    // The callback is registered before the activity is created, so the first fragment placed in
    // the container is captured. By the time the post text appears the progress fragment has been
    // replaced, and only this record shows that it came first.
    RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new EmptyActivityCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle state) {
        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
          @Override
          public void onFragmentAttached(FragmentManager fm, Fragment f, android.content.Context context) {
            // Only fragments in the container are recorded. Registration passes false (not
            // recursive), so fragments nested inside them are not reported.
            if (f.getId() == R.id.container) shownFirst.add(f);
          }
        }, false);
      }
    });
    FragmentActivity activity = create(intent("p1"));
    // The post's text becoming visible marks the end of loading. Only after this are the progress
    // check and the body checks meaningful.
    Screens.waitFor(() -> Screens.texts(activity).contains("Quarterly results are in"));
    assertTrue(shownFirst.get(0) instanceof ProgressBarFragment);
    assertTrue(Screens.texts(activity).containsAll(Arrays.asList("A strong quarter", "By Ann Lee", "Company news", "1.2k views")));
    // The body is rendered into a WebView inside the content container. The assertion reads the
    // HTML last passed to loadDataWithBaseURL, not any rendered output.
    WebView body = ViewUtils.findFirstChildOfType(activity.findViewById(R.id.post_web_content_container), WebView.class);
    assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Revenue grew in every region."));
  }

  @Test
  public void unknownPostShowsTheLoadError() throws Exception {
    // p404 is an id the test server has no post for, so loading fails and the error text must
    // appear.
    FragmentActivity activity = create(intent("p404"));
    Screens.waitFor(() -> Screens.texts(activity).contains("The post could not be loaded."));
  }

  /**
   * A main-frame GET with a user gesture and no redirect, i.e. a tap on a link in the body.
   */
  private static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  /**
   * An intent started through the application context is recorded on the application instead of
   * the activity, so both are checked, activity first. getNextStartedActivity removes what it
   * returns, so repeated calls yield successive launches.
   */
  private static Intent nextStarted(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent != null ? intent : shadowOf(activity.getApplication()).getNextStartedActivity();
  }

  @Test
  public void linksInTheBodyOpenTheirScreen() throws Exception {
    FragmentActivity activity = open("p1", ViewPostFullFragment.class);
    WebView body = ViewUtils.findFirstChildOfType(activity.findViewById(R.id.post_web_content_container), WebView.class);
    // The body HTML begins with an injected style block ahead of the post content.
    assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.startsWith("<style>body {"));
    WebViewClient client = shadowOf(body).getWebViewClient();

    // True means the WebView does not load the link itself. A link of the form
    // .../Link/<number>/post/<id> reopens this same activity class for the linked post, here p2.
    assertTrue(client.shouldOverrideUrlLoading(body, request("https://link.dsgconnect.example/Link/1001/post/p2")));
    Intent route = nextStarted(activity);
    assertEquals(activity.getClass().getName(), route.getComponent().getClassName());
    assertEquals("p2", route.getStringExtra("com.garlevio.android.voicestorm.PostId"));

    // A mailto link is handed off as an ACTION_SENDTO intent.
    assertTrue(client.shouldOverrideUrlLoading(body, request("mailto:ir@dsgconnect.example")));
    assertEquals(Intent.ACTION_SENDTO, nextStarted(activity).getAction());

    // Sets up a fake browser that both handles http VIEW intents and offers a Custom Tabs service
    // in the same package. This gives the page a Custom Tabs provider to resolve when an external
    // link is tapped.
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "org.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
    ResolveInfo service = new ResolveInfo();
    service.serviceInfo = new ServiceInfo();
    service.serviceInfo.packageName = "org.example.browser";
    service.serviceInfo.name = "Tabs";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"), service);
    assertTrue(client.shouldOverrideUrlLoading(body, request("https://news.example/q4")));
    Intent tab = nextStarted(activity);
    assertEquals("https://news.example/q4", tab.getDataString());
    // EXTRA_SESSION marks the started intent as a Custom Tabs launch rather than a plain VIEW
    // intent.
    assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
  }

  @Test
  public void imageOpensForPinchToZoom() throws Exception {
    FragmentActivity activity = open("p1", ViewPostFullFragment.class);
    activity.findViewById(R.id.post_media_container).performClick();
    Intent zoom = nextStarted(activity);
    assertEquals(PinchToZoomActivity.class.getName(), zoom.getComponent().getClassName());
    // The image URL is checked through the Bundle's string form because the extra's key is not
    // named in this test.
    assertTrue(zoom.getExtras().toString().contains("https://img.dsgconnect.example/p1-"));
  }

  @Test
  public void galleryListsTheImagesAndEachZooms() throws Exception {
    FragmentActivity activity = open("p2", ViewPostFullFragment.class);
    ViewPager pager = activity.findViewById(R.id.view_media_image_viewer);
    // Post p2 carries a three-image gallery on the server, so the pager has three pages.
    assertEquals(3, pager.getAdapter().getCount());
    pager.getChildAt(0).performClick();
    Screens.idle();
    ViewPostImageGalleryFragment gallery = (ViewPostImageGalleryFragment) shown(activity);
    RecyclerView list = gallery.getView().findViewById(R.id.view_post_image_gallery_recycler);
    // A RecyclerView creates row views only once it is measured and laid out. The tall area gives
    // it room to lay out the second row, which getChildAt(1) needs.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 5000);
    assertEquals(3, list.getAdapter().getItemCount());
    list.getChildAt(1).performClick();
    assertTrue(nextStarted(activity).getExtras().toString().contains("p2-b.jpg"));
  }

  @Test
  public void aTwoImageGalleryShowsOnlyTheBackArrowOnItsLastImage() throws Exception {
    // Changes the server's stored post before opening it, dropping the third gallery image so p2
    // has two. On image index 1, the last one, only the left arrow may be visible.
    TestServer.server().find("posts", "postId", "p2").getAsJsonArray("imageGallery").remove(2);
    FragmentActivity activity = open("p2", ViewPostFullFragment.class);
    ViewPager pager = activity.findViewById(R.id.view_media_image_viewer);
    pager.setCurrentItem(1, false);
    Screens.idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.view_media_swipe_left).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.view_media_swipe_right).getVisibility());
  }

  @Test
  @Config(qualifiers = "land")
  public void playingVideoGoesFullScreenInLandscape() throws Exception {
    // Combined with the landscape qualifier, the extra marking native video as already playing
    // should make the page start FullscreenVideoActivity for a result.
    Intent intent = intent("p3").putExtra("BUNDLE_NATIVE_VIDEO_PLAYING", true);
    FragmentActivity activity = create(intent);
    Screens.waitFor(() -> shown(activity) instanceof ViewPostFullFragment);
    // Lets posted work run before the result launch is read, since the launch can follow the
    // fragment's arrival.
    Screens.idle();
    ShadowActivity.IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(FullscreenVideoActivity.class.getName(), full.intent.getComponent().getClassName());
    assertEquals("p3", full.intent.getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  @Test
  public void externalPostShowsItsPage() throws Exception {
    // p5 is an external post, shown by ViewPostWebFragment, whose root view is the WebView that
    // loads the post's page address.
    FragmentActivity activity = open("p5", ViewPostWebFragment.class);
    WebView page = (WebView) shown(activity).getView();
    assertEquals("https://careers.dsgconnect.example/engineering", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void documentIsDownloadedAndOpened() throws Exception {
    FragmentActivity activity = open("p1", ViewPostFullFragment.class);
    ViewGroup documents = activity.findViewById(R.id.documents_view);
    documents.getChildAt(0).performClick();
    // The download finishes asynchronously and the viewer is started from the application.
    // peekNextStartedActivity waits without consuming the intent, and nextStarted then takes it.
    Screens.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
    Intent viewer = nextStarted(activity);
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals("application/pdf", viewer.getType());
  }

  /**
   * Re-reads the post from the server, returning the bookmark flag at index 0 and the like flag at
   * index 1. The assertions therefore prove the request reached the server, not just that the UI
   * changed.
   */
  private static boolean[] onServer(String postId) {
    DsApiPost post = ApiCall.get("posts", DsApiPosts.class).query("ids", postId).execute().result.posts.get(0);
    return new boolean[]{post.isBookmarkedByUser, post.isLikedByUser};
  }

  @Test
  public void bookmarkFromTheMenuAndLikeFromTheHeader() throws Exception {
    FragmentActivity activity = open("p1", ViewPostFullFragment.class);
    shadowOf(activity).clickMenuItem(R.id.menu_bookmark_post);
    Screens.waitFor(() -> Screens.texts(activity).contains("Saved to your bookmarks"));
    assertTrue(onServer("p1")[0]);
    MenuItem bookmark = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_bookmark_post);
    // After saving, the menu icon must have been created from the filled bookmark drawable.
    assertEquals(R.drawable.ic_bookmark_white, shadowOf(bookmark.getIcon()).getCreatedFromResId());

    activity.findViewById(R.id.discussion_view_like_check_box).performClick();
    Screens.waitFor(() -> onServer("p1")[1]);
    // The server flag is checked first, then the header's like count, which the test expects to
    // read 4 likes.
    Screens.waitFor(() -> Screens.texts(activity).contains("4 likes"));
  }

  @Test
  public void translateAndBack() throws Exception {
    Locale locale = Locale.getDefault();
    // A Spanish default locale is set so the page offers translation. The finally block restores
    // the previous locale so later tests in the same JVM are not affected.
    Locale.setDefault(new Locale("es"));
    try {
      FragmentActivity activity = open("p1", ViewPostFullFragment.class);
      TextView translate = activity.findViewById(R.id.post_translation_view);
      translate.performClick();
      Screens.waitFor(() -> Screens.texts(activity).contains("Ya tenemos los resultados trimestrales"));
      // A second click on the same view toggles back to the original text.
      translate.performClick();
      Screens.waitFor(() -> Screens.texts(activity).contains("Quarterly results are in"));
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void repostOpensTheShareScreen() throws Exception {
    FragmentActivity activity = open("p1", ViewPostFullFragment.class);
    shadowOf(activity).clickMenuItem(R.id.menu_post);
    ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    // The share screen is started for a result with this request code. Its component is compared
    // with ActivityLauncher.createShareIntent's, so the test does not name the share activity
    // class.
    assertEquals(11446, share.requestCode);
    assertEquals(ActivityLauncher.createShareIntent(activity, null).getComponent(), share.intent.getComponent());
    assertEquals("p1", share.intent.getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  @Test
  public void likeExtraOpensTheLikes() throws Exception {
    FragmentActivity activity = create(intent("p1").putExtra("com.garlevio.android.voicestorm.DoLikePost", true));
    Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent likes = nextStarted(activity);
    assertEquals("p1", likes.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    // The DoLikePost extra is consumed once acted on, so the activity's intent no longer carries
    // it.
    assertFalse(activity.getIntent().hasExtra("com.garlevio.android.voicestorm.DoLikePost"));
  }
}
