/*
 * Exercises the post share screen under Robolectric, with a fresh test server and a logged-in
 * session for each test. Each test caches a post, opens the share activity from ActivityLauncher's
 * share intent and works its views. shareNow then presses share, picks "Share now" in the bottom
 * sheet, waits for the activity to finish with RESULT_OK and reads back what the server recorded.
 * The shares are compared as sorted "provider: text" strings, so the order in which groups are
 * sent does not matter. clickText lets tests press controls by their visible label rather than by
 * view id.
 */
package com.garlevio.android.voicestorm.sharepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The enhanced sharing flow: the community has enhancedSharingFlow on (the stand-in's seed). */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {
  /**
   * Kept so a test can edit the server's seeded data, such as a user's channels, before any screen
   * loads it.
   */
  private StubServer stub;

  @Before
  public void setUp() throws Exception {
    stub = TestServer.start();
    // The login call reaches the server, so it must come after TestServer.start; the token then
    // starts the app's session, which every screen and API call below relies on.
    String token = SessionManager.login(TestServer.USER, TestServer.PASSWORD).execute().result.user.token;
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    // Stopping the server after each test keeps one test's shares and channel edits out of the
    // next.
    TestServer.stop();
  }

  /** The post page's share: the share intent it builds, for this post. */
  private static Activity openShare(String postId) {
    // The share screen looks the post up by id, so the post must be fetched and cached before the
    // intent is built.
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost(postId, 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    return Screens.open(ActivityLauncher.createShareIntent(RuntimeEnvironment.getApplication(),
        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).build()));
  }

  /**
   * Depth-first search for a TextView whose text equals the label. The label is often not the
   * clickable view itself, so from a match it climbs parents until one has a click listener or is
   * a CompoundButton. The search does not stop after a click, so every matching label in the tree
   * gets clicked.
   */
  private static void clickText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) view = (View) view.getParent();
      view.performClick();
      // Idling lets posted work, such as fragment transactions started by the click, run before
      // the caller goes on.
      Screens.idle();
      return;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
    }
  }

  /** Share now from the bottom sheet: the screen closes with OK; the shares the server holds ("provider: text"). */
  private List<String> shareNow(Activity share) {
    share.findViewById(R.id.share_button).performClick();
    Screens.idle();
    // Pressing share adds a BottomSheetFragment; findFirst().get() throws if none was added,
    // failing the test at this point.
    BottomSheetFragment sheet = (BottomSheetFragment) ((FragmentActivity) share).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
    // The sheet's views live in the dialog's own window, not in the activity's hierarchy, so the
    // search starts at the dialog's decor view.
    clickText(sheet.getDialog().getWindow().getDecorView(), "Share now");
    // Sharing completes asynchronously, so the result code can only be read once the activity is
    // finishing.
    Screens.waitFor(share::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    List<String> sent = new ArrayList<>();
    // Only the first post under user 11's shares is read, which holds because each test shares a
    // single post; each comment entry supplies a provider and a text.
    ApiCall.get("users/11/shares", JsonObject.class).execute().result
        .getAsJsonArray("posts").get(0).getAsJsonObject().getAsJsonArray("comments")
        .forEach(s -> sent.add(s.getAsJsonObject().get("provider").getAsString() + ": " + s.getAsJsonObject().get("text").getAsString()));
    // Sorting makes the list independent of send order; provider names sort alphabetically, so the
    // expected lists below are written in that order.
    return sent.stream().sorted().toList();
  }

  /** Each network group gets its own text; one share goes out per group; share-more opens the share sheet. */
  @Test
  public void eachGroupSharesItsOwnTextAndShareMoreOpensTheSheet() {
    Activity share = openShare("p1");
    // The share screen must host ShareViewFragment under its tag, so the enhanced flow was chosen.
    Fragment shown = ((FragmentActivity) share).getSupportFragmentManager().findFragmentByTag(ShareViewFragment.FRAGMENT_TAG);
    assertTrue(shown instanceof ShareViewFragment);
    List<String> texts = Screens.texts(share);
    assertTrue(texts.toString(), texts.containsAll(List.of("Ann Lee", "Revenue up in every region!")));
    // Pressing the other network's icon switches the shown text to that group's own text, so the
    // longer text is only on screen after this click.
    share.findViewById(R.id.other_icon_button).performClick();
    assertTrue(Screens.texts(share).contains("Our revenue grew in every region this quarter."));

    // Two network groups give exactly two shares, each carrying the text its group showed.
    assertEquals(List.of("LinkedIn: Our revenue grew in every region this quarter.", "Twitter: Revenue up in every region!"), shareNow(share));
    assertEquals("Shared.", shadowOf(share).getResultIntent().getStringExtra("BUNDLE_SHARE_SUCCESS_MESSAGE"));

    // A second post opens its own share screen; its More option must start a system chooser whose
    // wrapped intent carries the post's link as EXTRA_TEXT.
    Activity more = openShare("p5");
    clickText(more.findViewById(R.id.share_other_options), "More");
    Intent sheetIntent = shadowOf(more).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, sheetIntent.getAction());
    assertEquals("https://careers.dsgconnect.example/engineering",
        sheetIntent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
  }

  /** The Channels picker, opened from the channel row: the share goes to the channels left picked only. */
  @Test
  public void thePickedChannelsAloneGetTheShare() {
    Activity share = openShare("p1");
    share.findViewById(R.id.channel_image).performClick();
    // The channel row starts the picker for a result; the test opens that intent itself, because
    // Robolectric does not run or return from started activities on its own.
    ShadowActivity.IntentForResult picker = shadowOf(share).getNextStartedActivityForResult();
    Activity channels = Screens.open(picker.intent);
    // Tapping an account's label unticks it, leaving only the other network's channel picked
    // before Done closes the picker.
    clickText(channels.getWindow().getDecorView(), "@annlee");
    clickText(channels.getWindow().getDecorView(), "Done");
    // The picker's result code and intent are handed back to the share screen by hand, standing in
    // for the platform's result delivery.
    shadowOf(share).receiveResult(picker.intent, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
    Screens.idle();

    // With that network's only channel unpicked, its icon group is hidden and no share goes to it.
    assertEquals(View.GONE, share.findViewById(R.id.twitter_icon_container).getVisibility());
    assertEquals(List.of("LinkedIn: Our revenue grew in every region this quarter."), shareNow(share));
  }

  /** Sharing to X (the feed row's X button) without an X account: the member connects one and it is picked. */
  @Test
  public void aNetworkWithoutAccountIsConnectedThenPicked() throws Exception {
    // Removing the channel at index 1 leaves user 11 without an account on that network; the
    // session is then restarted with the current access token after the edit.
    stub.findUser(11).getAsJsonArray("channels").remove(1);
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(DsApiSession.getInstance().getAccessToken());
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost("p1", 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    // BUNDLE_SHARE_TYPE aims the screen at one network; lacking an account there, the screen
    // starts the add-channel activity for a result instead of showing the share.
    Activity share = Screens.open(ActivityLauncher.createShareIntent(RuntimeEnvironment.getApplication(), BundleBuilder.create()
        .putString("com.garlevio.android.voicestorm.PostId", "p1").putString("BUNDLE_SHARE_TYPE", "Twitter").build()));
    ShadowActivity.IntentForResult add = shadowOf(share).getNextStartedActivityForResult();
    Activity addChannel = Screens.open(add.intent);

    clickText(addChannel.getWindow().getDecorView(), "X");
    // Picking the network starts a VIEW intent for its authorization page; the request is sent
    // with redirects off so the Location header, the callback URL, can be read.
    HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(addChannel).getNextStartedActivity().getData().toString()).openConnection();
    page.setInstanceFollowRedirects(false);
    // Creating the callback activity with that URL mirrors the browser handing the redirect back
    // to the app, which completes the connection.
    Robolectric.buildActivity(VoiceStormCallbackActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).create();
    Screens.waitFor(addChannel::isFinishing);
    shadowOf(share).receiveResult(add.intent, shadowOf(addChannel).getResultCode(), shadowOf(addChannel).getResultIntent());
    // The share screen reloads once the new channel arrives, so the test waits for that network's
    // text rather than idling once.
    Screens.waitFor(() -> Screens.texts(share).contains("Revenue up in every region!"));

    // Connecting the account must leave the share screen open for the user to send.
    assertFalse(share.isFinishing());
    assertEquals(List.of("Twitter: Revenue up in every region!"), shareNow(share));
  }
}
