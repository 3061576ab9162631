/*
 * Drives the post composer through gallery picks of an image and of videos under Robolectric, then
 * checks the dialogs it shows and what the local TestServer stored. Before each test the server is
 * started and a logged-in session is opened. Each test opens the composer through openComposer,
 * which keeps its ActivityController so tearDown can destroy the screen before the server stops.
 * pick answers the picker request the last click started, dialog and message read the newest
 * dialog fragment, and sentPost reads the last post the server recorded. Videos are written as
 * zero-filled files whose duration is registered with Robolectric's metadata retriever shadow.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dsg.mobile.dsgconnect.R;
import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/** The member composer with media picked from the gallery, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitMediaTest {
  @Before
  public void setUp() throws Exception {
    // The server has to be running before login, because the login call goes to it.
    TestServer.start();
    String token = SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token;
    // Handing the login token to the app's SessionManager lets the composer's own requests run as
    // this logged-in member.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() throws Exception {
    // The composer is destroyed before the server stops, and Glide is torn down last so its
    // singleton does not carry into the next test; every test here calls openComposer, so
    // controller is set by this point.
    controller.pause().stop().destroy();
    TestServer.stop();
    Glide.tearDown();
  }

  /**
   * Written by openComposer and read by tearDown to walk the screen through pause, stop and
   * destroy.
   */
  private ActivityController<SubmitPostActivity> controller;

  /** Opened as app links open it; destroyed after the test, as Android does with a finished screen. */
  private Activity openComposer() {
    // setup() takes the activity through create, start and resume, using the same intent
    // ActivityLauncher builds for the SubmitPost target.
    controller = Robolectric.buildActivity(SubmitPostActivity.class, ActivityLauncher.createIntent(
        RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.SubmitPost, new Bundle(), 0)).setup();
    Screens.idle();
    return controller.get();
  }

  /** The gallery hands back what the picker asked for. */
  private static void pick(Activity screen, Uri picked) {
    // This must follow a click that started a picker for result; reusing that request's intent
    // lets the screen match the result to its request, and the picked Uri comes back as the result
    // data with RESULT_OK.
    ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
    shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    Screens.idle();
  }

  /** The dialog shown last, or null. */
  private static AlertDialog dialog(Activity screen) {
    // Fragments that are not DialogFragments are dropped, and reduce((a, b) -> b) keeps only the
    // last one, so with two dialogs open the one added later is returned; each dialog is cast to
    // AlertDialog.
    return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DialogFragment).map(f -> (AlertDialog) ((DialogFragment) f).getDialog())
        .reduce((a, b) -> b).orElse(null);
  }

  private static String message(Activity screen) {
    AlertDialog dialog = dialog(screen);
    // The text comes from the standard android.R.id.message view inside the AlertDialog.
    return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private static JsonObject sentPost(String title) {
    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    // Only the newest stored post is read, so the check on its title confirms that it is the one
    // this test submitted.
    JsonObject last = posts.get(posts.size() - 1).getAsJsonObject();
    assertEquals(title, last.get("title").getAsString());
    return last;
  }

  /** A 6 MiB photo asks to be resized; resized below 5 MiB it is attached and sent with the post. */
  @Test
  public void largeGalleryImageIsResizedAndSent() throws Exception {
    // A tiny 64x48 RGB JPEG provides valid image data, and the 6 * 1048576 zero bytes written
    // after it push the file past the size limit the resize dialog refers to.
    BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", jpeg);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(jpeg.toByteArray());
      out.write(new byte[6 * 1048576]); // a camera photo's size; decoders stop at the end marker
    }
    Activity screen = openComposer();
    ((EditText) screen.findViewById(R.id.title_edit)).setText("Our new office");
    screen.findViewById(R.id.add_image_button).performClick();
    pick(screen, Uri.fromFile(file));

    // The first reaction to the oversized pick is the size dialog; its positive button accepts the
    // resize.
    assertEquals(screen.getString(R.string.submit_post_error_image_size_exceeded), message(screen));
    dialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // waitFor polls until the resized image is shown in the attached_image view.
    Screens.waitFor(() -> screen.findViewById(R.id.attached_image).getVisibility() == android.view.View.VISIBLE);

    shadowOf(screen).clickMenuItem(R.id.menu_submit_submit);
    // The composer finishing is the sign that the post was sent.
    Screens.waitFor(screen::isFinishing);
    long sent = sentPost("Our new office").get("imageBytes").getAsLong();
    // The server recorded a non-empty image of at most 5242880 bytes, which is 5 * 1048576.
    assertTrue(sent > 0 && sent <= 5242880);
  }

  /**
   * Writes a file of the given number of zero bytes and registers durationMs, as a decimal string,
   * as its duration.
   */
  private static Uri video(String name, int bytes, long durationMs) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[bytes]);
    }
    Uri uri = Uri.fromFile(file);
    // The shadow retriever answers only for data sources registered like this, so the DataSource
    // is built from the same context and Uri the picker hands back.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    return uri;
  }

  /** A video over 241 s is refused; a shorter one is attached and sent with the post. */
  @Test
  public void galleryVideoIsLengthCheckedAndSent() throws Exception {
    Activity screen = openComposer();
    ((EditText) screen.findViewById(R.id.title_edit)).setText("Team day");
    screen.findViewById(R.id.add_video_button).performClick();
    // 300000 ms is 300 s, which is over the limit, so the duration dialog appears and nothing is
    // attached.
    pick(screen, video("long.mp4", 1024, 300000));
    assertEquals(screen.getString(R.string.submit_post_error_video_duration_exceeded), message(screen));
    dialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling after the dismissal lets the composer settle before the second pick starts.
    Screens.idle();

    screen.findViewById(R.id.add_video_button).performClick();
    // 30000 ms is 30 s, under the limit, and the 300000-byte size is what the server should
    // receive.
    pick(screen, video("short.mp4", 300000, 30000));
    Screens.waitFor(() -> screen.findViewById(R.id.attached_image).getVisibility() == android.view.View.VISIBLE);
    shadowOf(screen).clickMenuItem(R.id.menu_submit_submit);
    Screens.waitFor(screen::isFinishing);
    // The stored byte count must equal the file written for short.mp4.
    assertEquals(300000, sentPost("Team day").get("videoBytes").getAsInt());
  }

  /** A video over the size limit goes through the compressor; still too big, the error closes the composer. */
  @Test
  public void videoStillTooBigAfterCompressionClosesTheComposer() throws Exception {
    Activity screen = openComposer();
    screen.findViewById(R.id.add_video_button).performClick();
    // The file is 1024 bytes over the compressor's maximum size; the int cast requires that limit
    // plus 1024 to fit in an int.
    pick(screen, video("huge.mp4", (int) com.garlevio.android.voicestorm.media.VideoCompressionManager.getMaxFileSize() + 1024, 60000));
    // The expected message shows the limit in whole MiB, and integer division drops any remainder;
    // for example, a limit of 52428800 bytes gives 50.
    String error = screen.getString(R.string.submit_post_error_video_size_exceeded,
        (int) (com.garlevio.android.voicestorm.media.VideoCompressionManager.getMaxFileSize() / 1048576L));
    // The test polls here because the error appears only after the compression attempt has
    // finished.
    Screens.waitFor(() -> error.equals(message(screen)));
    dialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle();
    // Confirming this error finishes the composer instead of returning it to editing.
    assertTrue(screen.isFinishing());
  }
}
