/*
 * Opens the share screen the way the post page does and checks what each share mode sends to the
 * StubServer started in setUp. setUp turns the enhancedSharingFlow setting off and opens a session
 * for TestServer.USER. openShareFromPostPage caches the post, builds PostPage and starts the share
 * through PostTaskFragment. returnToPostPage hands the finished screen's result to PostPage, whose
 * onActivityResult passes it to SharePostV8Fragment.handleShareResult, so the results dialog
 * appears on the post page. The other helpers find shown fragments, collect and click texts, and
 * read server lists back through ApiCall.
 */
package com.garlevio.android.voicestorm.sharepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The share screen as the post page opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharePostTest {
  /**
   * Set by openShareFromPostPage; returnToPostPage and the post-page checks need that call to have
   * run first.
   */
  private Activity postPage;
  /**
   * Kept so tests can change the server's data and read back what a share stored.
   */
  private StubServer stub;

  @Before
  public void setUp() throws Exception {
    stub = TestServer.start();
    // Changed before the session starts and before any screen opens.
    stub.data.getAsJsonObject("settings").addProperty("enhancedSharingFlow", false);
    String token = SessionManager.login(TestServer.USER, TestServer.PASSWORD).execute().result.user.token;
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** Stands for the post page: its repost goes through PostTaskFragment, the result to handleShareResult. */
  public static class PostPage extends FragmentActivity {
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 11446 is passed to handleShareResult; other codes get just the default
      // handling.
      if (requestCode == 11446) {
        SharePostV8Fragment.handleShareResult(resultCode, data, getSupportFragmentManager());
      }
    }
  }

  /** The post page's repost of the post: the share screen it opens. */
  private Activity openShareFromPostPage(String postId) {
    // The post is fetched and cached first, because sharePost is handed the cached copy from
    // PostRepository.getPost.
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost(postId, 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    postPage = Robolectric.buildActivity(PostPage.class).setup().get();
    // sharePost starts the share screen from postPage, and Screens.next returns that started
    // activity.
    PostTaskFragment.getInstance(((FragmentActivity) postPage).getSupportFragmentManager()).sharePost(PostRepository.getPost(postId));
    return Screens.next(postPage);
  }

  /** Hands the share screen's result back to the post page, as Android does when it closes. */
  private void returnToPostPage(Activity share) {
    // The share screen has to finish before its result code and intent are final.
    Screens.waitFor(share::isFinishing);
    // The share screen's own launch intent serves as the request, so the shadow can match it to
    // the for-result start and pass its request code to onActivityResult.
    shadowOf(postPage).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
    // Idling lets handleShareResult show its dialog before the test looks for it.
    Screens.idle();
  }

  /**
   * Idles so pending fragment transactions are committed, then returns the first attached fragment
   * that is an instance of type, subclasses included.
   */
  private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
    Screens.idle();
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError(type.getSimpleName() + " is not shown");
  }

  /**
   * Unlike shown, this matches the exact class only, skips subclasses and does not idle first.
   */
  private static <T extends Fragment> T shownExactly(Activity activity, Class<T> type) {
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f.getClass() == type) return type.cast(f);
    }
    throw new AssertionError(type.getSimpleName() + " is not shown");
  }

  /**
   * Collects the non-empty text of every TextView under view in depth-first order; EditText and
   * Button count, since both extend TextView.
   */
  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  private static void clickText(View view, String text) {
    // The failure message lists all texts under view, which shows what was there instead.
    if (!click(view, text)) throw new AssertionError("no \"" + text + "\" in " + texts(view));
    Screens.idle();
  }

  private static boolean click(View view, String text) {
    // On a TextView whose whole text equals text, climbs to the nearest ancestor with a click
    // listener, or to the root if none has one, and clicks it. A false result lets the search go
    // on to later matches.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
      return view.performClick();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (click(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  private static View dialogView(DialogFragment fragment) {
    Dialog dialog = fragment.getDialog();
    // A fragment shown as a dialog keeps its views in the dialog window; one without a dialog
    // keeps them in getView.
    return dialog != null ? dialog.getWindow().getDecorView() : fragment.getView();
  }

  private static JsonArray fromServer(String path, String key) {
    // A GET for path that returns the array named key from the response object.
    return ApiCall.get(path, JsonObject.class).execute().result.getAsJsonArray(key);
  }

  /** Share now: each slot's own text reaches its channels; the result dialog offers the leaderboard. */
  @Test
  public void shareNowSendsEachSlotsTextToItsChannels() {
    Activity share = openShareFromPostPage("p1");
    List<String> shown = Screens.texts(share);
    // Each channel slot shows its own text.
    assertTrue(shown.toString(), shown.containsAll(List.of("Revenue up in every region!", "Our revenue grew in every region this quarter.")));
    // With channels connected, the empty-account hint must be absent.
    assertFalse(shown.toString(), shown.contains("No accounts connected yet. Tap to add one."));

    shadowOf(share).clickMenuItem(R.id.menu_share);
    // The share menu opens a bottom sheet whose Share now row sends at once.
    clickText(dialogView(shown(share, com.garlevio.android.voicestorm.customviews.BottomSheetFragment.class)), "Share now");
    returnToPostPage(share);

    assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    // The results dialog is looked for on the post page, where handleShareResult runs, not on the
    // share screen.
    List<String> dialog = texts(dialogView(shown(postPage, SharePostV8Fragment.ShareResultsDialogFragment.class)));
    assertTrue(dialog.toString(), dialog.containsAll(List.of("Shared. You earned points for it.", "View leaderboard")));
    clickText(dialogView(shown(postPage, SharePostV8Fragment.ShareResultsDialogFragment.class)), "View leaderboard");
    Intent leaderboards = shadowOf(postPage).getNextStartedActivity();
    assertEquals(com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity.class.getName(), leaderboards.getComponent().getClassName());
    assertEquals(11L, leaderboards.getLongExtra("com.garlevio.android.voicestorm.UserId", 0));
    // The leaderboard opens for user 11 with BUNDLE_AUTO_OPEN_FIRST set.
    assertTrue(leaderboards.getBooleanExtra("BUNDLE_AUTO_OPEN_FIRST", false));
    // The first shared post holds one comment per channel it went to, two here, each with its
    // provider and the text sent.
    JsonArray shares = fromServer("users/11/shares", "posts").get(0).getAsJsonObject().getAsJsonArray("comments");
    assertEquals(2, shares.size());
    List<String> sent = new ArrayList<>();
    shares.forEach(s -> sent.add(s.getAsJsonObject().get("provider").getAsString() + ": " + s.getAsJsonObject().get("text").getAsString()));
    assertTrue(sent.toString(), sent.containsAll(List.of("Twitter: Revenue up in every region!", "LinkedIn: Our revenue grew in every region this quarter.")));
    // The cached copy of p1 is updated as well as the server's record.
    assertTrue(PostRepository.getPost("p1").isSharedByUser);
  }

  /** Custom schedule: a past time is refused and nothing is scheduled; a later time is scheduled. */
  @Test
  public void customScheduleRefusesAPastTimeThenSchedules() {
    Activity share = openShareFromPostPage("p1");
    shadowOf(share).clickMenuItem(R.id.menu_share);
    clickText(dialogView(shown(share, com.garlevio.android.voicestorm.customviews.BottomSheetFragment.class)), "Pick a time");
    ScheduledOptionsDialogFragment picker = shown(share, ScheduledOptionsDialogFragment.class);
    TimePicker time = dialogView(picker).findViewById(R.id.scheduled_options_time_picker);
    // Sets 10:00 on the picker; the date itself comes from the dialog arguments set below.
    time.setCurrentHour(10);
    time.setCurrentMinute(0);

    Calendar day = Calendar.getInstance();
    // Yesterday at 10:00 lies in the past whatever the current time, so confirming must be
    // refused.
    day.add(Calendar.DAY_OF_MONTH, -1);
    ScheduledOptionsDialogFragment.putScheduledDate(day.getTime(), picker.getArguments());
    ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    Screens.idle();
    // The picker stays added, a GenericDialogFragment shows the past-date error, and the server
    // has no schedules.
    assertTrue(picker.isAdded());
    assertTrue(texts(dialogView(shownExactly(share, GenericDialogFragment.class))).contains(share.getString(R.string.scheduled_date_past_date_error)));
    assertEquals(0, fromServer("users/11/scheduledShares", "schedules").size());

    // Yesterday plus 2 days is tomorrow, a future date.
    day.add(Calendar.DAY_OF_MONTH, 2);
    ScheduledOptionsDialogFragment.putScheduledDate(day.getTime(), picker.getArguments());
    ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    returnToPostPage(share);

    JsonArray schedules = fromServer("users/11/scheduledShares", "schedules");
    assertEquals(2, schedules.size());
    JsonArray scheduled = schedules.get(0).getAsJsonObject().getAsJsonArray("shares");
    // Builds tomorrow at 10:00:00.000 local time. Its Instant string and the server's
    // nextShareDate are compared on the first 16 characters, year through minutes, which ignores
    // seconds and the zone suffix.
    day.set(Calendar.HOUR_OF_DAY, 10);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    assertEquals(day.toInstant().toString().substring(0, 16), scheduled.get(0).getAsJsonObject().get("nextShareDate").getAsString().substring(0, 16));
    // The first text of the results dialog is its message.
    String message = texts(dialogView(shown(postPage, SharePostV8Fragment.ShareResultsDialogFragment.class))).get(0);
    assertTrue(message, message.startsWith("Scheduled for "));
  }

  /** Reaction mode (a feed row's comment reaction): the reaction goes out on the post's network. */
  @Test
  public void commentReactionGoesToThePostsNetwork() {
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost("p3", 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    // Builds the share intent directly with a Comment reaction type, without PostPage, so no
    // post-page result handling is involved.
    Intent intent = com.garlevio.android.voicestorm.activity.ActivityLauncher.createShareIntent(RuntimeEnvironment.getApplication(),
        com.garlevio.android.voicestorm.BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", "p3")
            .putEnum("com.garlevio.android.voicestorm.ReactionType", DsApiEnums.ProviderReactionTypeEnum.Comment).build());
    Activity share = Screens.open(intent);
    // The account handle checked here must not appear in reaction mode.
    assertFalse(Screens.texts(share).contains("annlee"));

    shadowOf(share).clickMenuItem(R.id.menu_share);
    // In this mode the share item sends at once, with no bottom sheet, and the screen finishes.
    Screens.waitFor(share::isFinishing);

    assertEquals("Comment sent on LinkedIn.", shadowOf(share).getResultIntent().getStringExtra("BUNDLE_SHARE_SUCCESS_MESSAGE"));
    JsonObject reaction = stub.findUser(11).getAsJsonArray("reactions").get(0).getAsJsonObject();
    // Joins post id, reaction type and channel id of the stored reaction, expected as p3, Comment
    // and 501.
    assertEquals("p3/Comment/501", reaction.get("postId").getAsString() + "/" + reaction.get("reactionType").getAsString()
        + "/" + reaction.get("userChannelId").getAsLong());
  }

  /** Connecting X from the share screen: the stand-in's page sends the member back by the callback link; X gets its slot. */
  @Test
  public void connectingAnAccountGivesItsSlot() throws Exception {
    // Drops the channel at index 1 from the server before the share screen opens.
    stub.findUser(11).getAsJsonArray("channels").remove(1);
    // Starts the session again with the token already in use.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(DsApiSession.getInstance().getAccessToken());
    Activity share = openShareFromPostPage("p1");
    // Without that channel, its slot's text is absent.
    assertFalse(Screens.texts(share).contains("Revenue up in every region!"));

    clickText(share.getWindow().getDecorView(), "Connect your X account");
    // The tap starts an activity whose data is the connect page's URL, which the test then
    // requests over HTTP itself.
    HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(share).getNextStartedActivity().getData().toString()).openConnection();
    // Redirects are not followed, so the 302 and its Location header, the callback link, can be
    // read.
    page.setInstanceFollowRedirects(false);
    assertEquals(302, page.getResponseCode());
    // Hands that link to VoiceStormCallbackActivity as a VIEW intent, which completes the
    // connection.
    Robolectric.buildActivity(VoiceStormCallbackActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).create();
    // The share screen gains the slot once the channel has been added.
    Screens.waitFor(() -> Screens.texts(share).contains("Revenue up in every region!"));

    // The new channel sits at index 1, where the removed one was.
    JsonObject added = stub.findUser(11).getAsJsonArray("channels").get(1).getAsJsonObject();
    assertEquals("Twitter", added.get("provider").getAsString());
  }

  /** A share the server refuses: the screen stays open with the server's reason, nothing is recorded. */
  @Test
  public void aRefusedShareKeepsTheScreenWithTheReason() {
    Activity share = openShareFromPostPage("p4");
    ((EditText) share.findViewById(R.id.share_selected_text)).setText("Vote!");
    // Text is entered in the share field before sharing.
    shadowOf(share).clickMenuItem(R.id.menu_share);
    clickText(dialogView(shown(share, com.garlevio.android.voicestorm.customviews.BottomSheetFragment.class)), "Share now");
    // !noneMatch holds once a results dialog is attached; it shows on the share screen here,
    // because the share screen does not finish.
    Screens.waitFor(() -> !((FragmentActivity) share).getSupportFragmentManager().getFragments().stream()
        .noneMatch(f -> f instanceof SharePostV8Fragment.ShareResultsDialogFragment));

    assertTrue(texts(dialogView(shown(share, SharePostV8Fragment.ShareResultsDialogFragment.class))).contains("This post can't be shared."));
    assertFalse(share.isFinishing());
    // User 11 has no shares entry on the server.
    assertFalse(stub.findUser(11).has("shares"));
  }

  /** Share more: the other ways the community offers for the post; e-mail gets its title and link. */
  @Test
  public void shareMoreOffersTheOtherWays() {
    Activity share = openShareFromPostPage("p5");
    share.findViewById(R.id.share_v8_more).performClick();
    // The started intent is read from the application's shadow, not the share screen's, and then
    // opened.
    Activity more = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // The last two texts on the screen are the E-mail and More options.
    assertEquals(List.of("E-mail", "More"), Screens.texts(more).subList(Screens.texts(more).size() - 2, Screens.texts(more).size()));
    clickText(more.getWindow().getDecorView(), "E-mail");
    Intent mail = shadowOf(more).getNextStartedActivity();
    // The mail intent is addressed to mailto: with no recipient, and carries the post's title as
    // subject and its link as text.
    assertEquals(Uri.parse("mailto:"), mail.getData());
    assertEquals("We are hiring engineers / https://careers.dsgconnect.example/engineering",
        mail.getStringExtra(Intent.EXTRA_SUBJECT) + " / " + mail.getStringExtra(Intent.EXTRA_TEXT));
  }
}
