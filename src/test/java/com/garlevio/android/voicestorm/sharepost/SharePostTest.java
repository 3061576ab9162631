package com.garlevio.android.voicestorm.sharepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.OrgReportsApi;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The share screen as the post page opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharePostTest {
  private Activity postPage;
  private StubServer stub;

  @Before
  public void setUp() throws Exception {
    stub = TestServer.start();
    String token = SessionManager.login(TestServer.USER, TestServer.PASSWORD).execute().result.user.token;
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** The post page of the post, its repost menu item tapped: the share screen it opens. */
  private Activity openShareFromPostPage(String postId) {
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost(postId, 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPostFullActivity.class)
        .putExtra("com.garlevio.android.voicestorm.PostId", postId);
    postPage = Robolectric.buildActivity(ViewPostFullActivity.class, intent).setup().get();
    Screens.idle();
    shadowOf(postPage).clickMenuItem(R.id.menu_post);
    return Screens.next(postPage);
  }

  /** Hands the share screen's result back to the post page, as Android does when it closes. */
  private void returnToPostPage(Activity share) {
    Screens.waitFor(share::isFinishing);
    shadowOf(postPage).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
    Screens.idle();
  }

  private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
    Screens.idle();
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError(type.getSimpleName() + " is not shown");
  }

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
    if (!click(view, text)) throw new AssertionError("no \"" + text + "\" in " + texts(view));
    Screens.idle();
  }

  private static boolean click(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
    return dialog != null ? dialog.getWindow().getDecorView() : fragment.getView();
  }

  private static JsonArray fromServer(String path, String key) {
    return ApiCall.get(path, JsonObject.class).execute().result.getAsJsonArray(key);
  }

  /** Share now: each slot's own text reaches its channels; the result dialog offers the leaderboard. */
  @Test
  public void shareNowSendsEachSlotsTextToItsChannels() {
    Activity share = openShareFromPostPage("p1");
    List<String> shown = Screens.texts(share);
    assertTrue(shown.toString(), shown.containsAll(List.of("Revenue up in every region!", "Our revenue grew in every region this quarter.")));

    shadowOf(share).clickMenuItem(R.id.menu_share);
    clickText(dialogView(shown(share, com.garlevio.android.voicestorm.customviews.BottomSheetFragment.class)), "Share now");
    returnToPostPage(share);

    assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    List<String> dialog = texts(dialogView(shown(postPage, SharePostV8Fragment.ShareResultsDialogFragment.class)));
    assertTrue(dialog.toString(), dialog.containsAll(List.of("Shared. You earned points for it.", "View leaderboard")));
    JsonArray shares = fromServer("users/11/shares", "posts").get(0).getAsJsonObject().getAsJsonArray("comments");
    assertEquals(2, shares.size());
    List<String> sent = new ArrayList<>();
    shares.forEach(s -> sent.add(s.getAsJsonObject().get("provider").getAsString() + ": " + s.getAsJsonObject().get("text").getAsString()));
    assertTrue(sent.toString(), sent.containsAll(List.of("Twitter: Revenue up in every region!", "LinkedIn: Our revenue grew in every region this quarter.")));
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
    time.setCurrentHour(10);
    time.setCurrentMinute(0);

    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, -1);
    ScheduledOptionsDialogFragment.putScheduledDate(day.getTime(), picker.getArguments());
    ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    Screens.idle();
    assertTrue(picker.isAdded());
    assertEquals(0, fromServer("users/11/scheduledShares", "schedules").size());

    day.add(Calendar.DAY_OF_MONTH, 2);
    ScheduledOptionsDialogFragment.putScheduledDate(day.getTime(), picker.getArguments());
    ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    returnToPostPage(share);

    JsonArray scheduled = fromServer("users/11/scheduledShares", "schedules").get(0).getAsJsonObject().getAsJsonArray("shares");
    assertEquals(2, scheduled.size());
    day.set(Calendar.HOUR_OF_DAY, 10);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    assertEquals(day.toInstant().toString(), scheduled.get(0).getAsJsonObject().get("nextShareDate").getAsString());
    String message = texts(dialogView(shown(postPage, SharePostV8Fragment.ShareResultsDialogFragment.class))).get(0);
    assertTrue(message, message.startsWith("Scheduled for "));
  }

  /** Reaction mode (a feed row's comment reaction): the reaction goes out on the post's network. */
  @Test
  public void commentReactionGoesToThePostsNetwork() {
    PostRepository.cachePosts(Collections.singletonList(OrgReportsApi.getPost("p3", 465, DsApiEnums.UserActivityReasonEnum.Organic).result));
    Intent intent = com.garlevio.android.voicestorm.activity.ActivityLauncher.createShareIntent(RuntimeEnvironment.getApplication(),
        com.garlevio.android.voicestorm.BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", "p3")
            .putEnum("com.garlevio.android.voicestorm.ReactionType", DsApiEnums.ProviderReactionTypeEnum.Comment).build());
    Activity share = Screens.open(intent);
    assertFalse(Screens.texts(share).contains("annlee"));

    shadowOf(share).clickMenuItem(R.id.menu_share);
    Screens.waitFor(share::isFinishing);

    assertEquals("Comment sent on LinkedIn.", shadowOf(share).getResultIntent().getStringExtra("BUNDLE_SHARE_SUCCESS_MESSAGE"));
    JsonObject reaction = stub.findUser(11).getAsJsonArray("reactions").get(0).getAsJsonObject();
    assertEquals("p3/Comment/501", reaction.get("postId").getAsString() + "/" + reaction.get("reactionType").getAsString()
        + "/" + reaction.get("userChannelId").getAsLong());
  }
}
