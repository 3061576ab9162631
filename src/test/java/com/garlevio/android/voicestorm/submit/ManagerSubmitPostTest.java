/*
 * Drives SubmitPostActivity, built from the SubmitPost navigation intent through an
 * ActivityController, as a logged-in user against a fresh test server. Helpers write zero-filled
 * cache files to pick as media and answer the screen's pending picker request with their URIs.
 * Other helpers leave sub-steps by popping the back stack and find checkboxes by label. Publishing
 * takes two menu presses, next and then the manager submit; tests then read the newest post on the
 * server to check what was sent. tearDown uses the controller field that openComposer sets, so
 * each test must open a composer.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.media.VideoCompressionManager;
import com.garlevio.android.voicestorm.submit.cache.UploadStateSource;
import com.garlevio.android.voicestorm.submit.cache.UploadStatusHolder;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The manager composer, opened as app links open it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerSubmitPostTest {
  /**
   * Holds the lifecycle of the composer opened last; openComposer replaces it, and tearDown
   * pauses, stops and destroys whatever it holds.
   */
  private ActivityController<SubmitPostActivity> controller;

  @Before
  public void setUp() throws Exception {
    TestServer.start();
    String token = SessionManager.login("ann@dsgconnect.example", "ann-pass-1").execute().result.user.token;
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).startSession(token);
  }

  @After
  public void tearDown() {
    // The activity is shut down before the server stops, and Glide's global instance is torn down
    // so image loads do not carry into the next test.
    controller.pause().stop().destroy();
    TestServer.stop();
    Glide.tearDown();
  }

  /**
   * Files are filled with zeros; only their size matters to the tests, e.g. 11 * 1048576 bytes is
   * 11 MiB.
   */
  private static Uri file(String name, int bytes) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[bytes]);
    }
    return Uri.fromFile(file);
  }

  /** The picker the app opened gets these back. */
  private static void pick(Activity screen, Uri... picked) {
    // Answers the activity most recently started for a result, so the screen must have opened its
    // picker just before. The first URI goes in the data and every URI in the ClipData, covering
    // both single and multiple pick readers; picked must hold at least one URI.
    ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
    Intent result = new Intent().setData(picked[0]);
    ClipData clip = ClipData.newRawUri("picked", picked[0]);
    for (int i = 1; i < picked.length; i++) {
      clip.addItem(new ClipData.Item(picked[i]));
    }
    result.setClipData(clip);
    shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
    Screens.idle();
  }

  private static void back(Activity screen) {
    ((FragmentActivity) screen).getSupportFragmentManager().popBackStack();
    Screens.idle();
  }

  /**
   * Depth-first search returning the first CheckBox whose label equals the text, or null; callers'
   * waits treat null as "step not shown yet".
   */
  private static CheckBox box(ViewGroup root, String text) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (child instanceof CheckBox && text.contentEquals(((CheckBox) child).getText())) return (CheckBox) child;
      if (child instanceof ViewGroup) {
        CheckBox found = box((ViewGroup) child, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private Activity openComposer() {
    // setup() runs the activity through create, start, resume and making it visible before the
    // test uses it.
    controller = Robolectric.buildActivity(SubmitPostActivity.class, ActivityLauncher.createIntent(
        RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.SubmitPost, new Bundle(), 0)).setup();
    Screens.idle();
    return controller.get();
  }

  /** The audience sheet's second group opens the audience step, which lists the categories. */
  private static void openAudienceStep(Activity screen) {
    screen.findViewById(R.id.audience_field).performClick();
    // The sheet opens asynchronously, so the test waits for its tag before looking it up.
    Screens.waitFor(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(SubmitCategoryBottomFragment.TAG) != null);
    DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(SubmitCategoryBottomFragment.TAG);
    RecyclerView groups = sheet.getDialog().findViewById(R.id.submit_category_list);
    // The three group rows must be bound before a child can be clicked; index 1 is the second
    // group.
    Screens.waitFor(() -> groups.getChildCount() == 3);
    groups.getChildAt(1).performClick();
    // The step counts as open once its Events checkbox appears in the activity's container.
    Screens.waitFor(() -> box((ViewGroup) screen.findViewById(R.id.container), "Events") != null);
  }

  /** A titled post with these images, published; the last post the server holds. */
  private static JsonObject publish(Activity screen, String title, Uri... images) {
    screen.findViewById(R.id.add_images_button).performClick();
    Screens.idle();
    pick(screen, images);
    ((EditText) screen.findViewById(R.id.title_field)).setText(title);
    // The next menu item leads to the preview; the manager submit item then publishes, and the
    // activity finishing marks the publish as done.
    shadowOf(screen).clickMenuItem(R.id.menu_submit_next);
    Screens.idle();
    shadowOf(screen).clickMenuItem(R.id.menu_manager_submit_post);
    Screens.waitFor(screen::isFinishing);
    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    // New posts are read from the end of the server's list, so this is the post just sent.
    return posts.get(posts.size() - 1).getAsJsonObject();
  }

  /** The next post opens with nothing picked for the last one, and sends only its own images. */
  @Test
  public void aSecondPostCarriesOnlyItsOwnImages() throws Exception {
    // Three picked images give a gallery count of 3.
    assertEquals(3, publish(openComposer(), "First", file("a.jpg", 2000), file("b.jpg", 2000), file("c.jpg", 2000)).get("galleryImageCount").getAsInt());
    // The first composer is destroyed before the second opens, so only one composer is live at a
    // time.
    controller.pause().stop().destroy();
    Activity next = openComposer();
    // No third gallery slot on the fresh composer means none of the previous images carried over.
    assertNull(next.findViewById(R.id.image_gallery_three_third));
    JsonObject second = publish(next, "Second", file("d.jpg", 2000), file("e.jpg", 2000));
    assertEquals("Second", second.get("title").getAsString());
    assertEquals(2, second.get("galleryImageCount").getAsInt());
  }

  /** Back from the audience step, the composer still shows the images and the document picked before it. */
  @Test
  public void theComposerStillShowsItsMediaAfterTheAudienceStep() throws Exception {
    Activity screen = openComposer();
    screen.findViewById(R.id.add_images_button).performClick();
    Screens.idle();
    pick(screen, file("a.jpg", 2000), file("b.jpg", 2000), file("c.jpg", 2000));
    screen.findViewById(R.id.add_document_button).performClick();
    pick(screen, file("agenda.pdf", 4096));
    // Going to the audience step and back checks that the composer keeps its picked media across
    // that fragment change.
    openAudienceStep(screen);
    back(screen);
    // The third gallery view must exist and be shown again, not just remain in the layout.
    Screens.waitFor(() -> screen.findViewById(R.id.image_gallery_three_third) != null && screen.findViewById(R.id.image_gallery_three_third).isShown());
    assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("agenda.pdf"));
  }

  /** Back from the Tags step, the composer's Tags field names the tags ticked in it. */
  @Test
  public void theTagsFieldShowsThePickedTags() throws Exception {
    Activity screen = openComposer();
    screen.findViewById(R.id.tag_field).performClick();
    Screens.waitFor(() -> box((ViewGroup) screen.findViewById(R.id.container), "winter-drive") != null);
    box((ViewGroup) screen.findViewById(R.id.container), "volunteering").setChecked(true);
    box((ViewGroup) screen.findViewById(R.id.container), "winter-drive").setChecked(true);
    back(screen);
    // The field joins the ticked tags with ", " in the order shown, after a "Tags: " prefix.
    assertEquals("Tags: volunteering, winter-drive", ((TextView) screen.findViewById(R.id.tag_field)).getText().toString());
  }

  /** Images, documents (size limit), bold text, audience and target; previewed and published. */
  @Test
  public void managerPublishesARichPost() throws Exception {
    Activity screen = openComposer();

    screen.findViewById(R.id.add_images_button).performClick();
    Screens.idle();
    pick(screen, file("a.jpg", 2000), file("b.jpg", 2000), file("c.jpg", 2000));
    Screens.waitFor(() -> screen.findViewById(R.id.image_gallery_three_third) != null);

    screen.findViewById(R.id.add_document_button).performClick();
    // A document of 11 MiB is over the limit, and the error message is built with 10 as its size
    // argument.
    pick(screen, file("huge.pdf", 11 * 1048576));
    DialogFragment error = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(
        com.garlevio.android.voicestorm.activity.GenericDialogFragment.FRAGMENT_TAG);
    assertEquals(screen.getString(R.string.error_load_document_exceed_size, 10),
        ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
    ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    screen.findViewById(R.id.add_document_button).performClick();
    pick(screen, file("agenda.pdf", 4096));

    ((EditText) screen.findViewById(R.id.title_field)).setText("Holiday schedule");
    EditText description = screen.findViewById(R.id.description_field);
    // Bold is toggled on, then off, around typed text. Characters are appended one at a time so
    // each insertion goes through the editor's text handling as typing would.
    screen.findViewById(R.id.bold_button).performClick();
    for (char c : "Closed".toCharArray()) description.getText().append(c);
    screen.findViewById(R.id.bold_button).performClick();
    for (char c : " on Friday".toCharArray()) description.getText().append(c);

    openAudienceStep(screen);
    box((ViewGroup) screen.findViewById(R.id.container), "Events").setChecked(true);
    back(screen);
    // The audience summary shows the ticked category after the "Audience: " prefix.
    assertEquals("Audience: Events", ((TextView) screen.findViewById(R.id.audience_field)).getText().toString());

    screen.findViewById(R.id.target_field).performClick();
    Screens.waitFor(() -> box((ViewGroup) screen.findViewById(R.id.container), "Weekly newsletter") != null);
    box((ViewGroup) screen.findViewById(R.id.container), "Weekly newsletter").setChecked(true);
    back(screen);

    shadowOf(screen).clickMenuItem(R.id.menu_submit_next);
    Screens.idle();
    shadowOf(screen).clickMenuItem(R.id.menu_manager_submit_post);
    Screens.waitFor(screen::isFinishing);

    JsonArray posts = TestServer.server().data.getAsJsonArray("posts");
    JsonObject sent = posts.get(posts.size() - 1).getAsJsonObject();
    assertEquals("Holiday schedule", sent.get("title").getAsString());
    assertEquals("Published", sent.get("approvalState").getAsString());
    String html = sent.get("content").getAsString();
    // The content is HTML; it must hold the bold markup expected for the first word, keep the
    // plain tail, and have no bold tag around a space.
    assertTrue(html, html.contains("<b>C</b>") && html.contains(" on Friday") && !html.contains("<b> </b>"));
    assertEquals("Events", sent.getAsJsonArray("categories").get(0).getAsJsonObject().get("name").getAsString());
    // The ticked target's id must be the first entry of targetIds.
    assertEquals(2, sent.getAsJsonArray("targetIds").get(0).getAsInt());
    assertEquals(3, sent.get("galleryImageCount").getAsInt());
    assertEquals(1, sent.getAsJsonArray("documents").size());
    assertEquals("agenda.pdf", sent.getAsJsonArray("documents").get(0).getAsJsonObject().get("fileName").getAsString());
  }

  /** Bold on, the characters typed in the middle of the description are the bold ones. */
  @Test
  public void boldTextTypedInTheMiddleIsTheTypedText() {
    Activity screen = openComposer();
    EditText description = screen.findViewById(R.id.description_field);
    description.getText().append("Closed Friday");
    screen.findViewById(R.id.bold_button).performClick();
    // "Closed " is 7 characters, so inserting "o", "n" and " " at 7, 8 and 9 puts "on " right
    // after it, giving "Closed on Friday".
    for (int i = 0; i < 3; i++) description.getText().insert(7 + i, "on ".substring(i, i + 1));
    Editable text = description.getText();
    StringBuilder bold = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      for (StyleSpan span : text.getSpans(i, i + 1, StyleSpan.class)) {
        // getSpans also returns spans that only touch the one-character range, so the start and
        // end check keeps just spans covering character i; e.g. a span over 7 to 10 yields "on ".
        if (span.getStyle() == Typeface.BOLD && text.getSpanStart(span) <= i && i < text.getSpanEnd(span)) {
          bold.append(text.charAt(i));
          break;
        }
      }
    }
    assertEquals("Closed on Friday", text.toString());
    assertEquals("on ", bold.toString());
  }

  /** A picked image that can no longer be read when the post is sent: no post goes out without it. */
  @Test
  public void anImageGoneBeforeSendingSendsNoPost() throws Exception {
    Activity screen = openComposer();
    Uri gone = file("gone.jpg", 2000);
    screen.findViewById(R.id.add_images_button).performClick();
    Screens.idle();
    pick(screen, file("a.jpg", 2000), gone);
    ((EditText) screen.findViewById(R.id.title_field)).setText("Lost photo");
    // Deleting the second file after picking but before sending makes it unreadable at upload
    // time.
    assertTrue(new File(gone.getPath()).delete());
    int posts = TestServer.server().data.getAsJsonArray("posts").size();
    shadowOf(screen).clickMenuItem(R.id.menu_submit_next);
    Screens.idle();
    shadowOf(screen).clickMenuItem(R.id.menu_manager_submit_post);
    // The upload state returning to Idle marks the send attempt as over, whether or not a post
    // went out.
    Screens.waitFor(() -> UploadStateSource.getInstance().getState() == UploadStatusHolder.UploadState.Idle);
    // An unchanged post count and a screen still open show that nothing was published without the
    // missing image.
    assertEquals(posts, TestServer.server().data.getAsJsonArray("posts").size());
    assertFalse(screen.isFinishing());
  }

  /** A video compressing when the screen stops (a picker opens) is compressed when the screen is back. */
  @Test
  public void aVideoCompressionStoppedWithTheScreenRunsAgainOnReturn() throws Exception {
    Activity screen = openComposer();
    // The video is 1024 bytes over the compression limit, which makes the composer compress it.
    int size = (int) VideoCompressionManager.getMaxFileSize() + 1024;
    Uri video = file("huge.mp4", size);
    // Duration metadata of 60000 ms is registered for the URI so the media retriever can read the
    // video when it is picked.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
        MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
    screen.findViewById(R.id.add_video_button).performClick();
    Screens.idle();
    pick(screen, video);
    // Stopping the screen while compression runs interrupts the job.
    controller.pause().stop();
    // the stopped run has ended: its output removed, or written whole
    File out = new File(screen.getCacheDir(), VideoCompressionManager.getCacheFileName(video));
    // The wait ends once the stopped job has settled, with its output either removed or written to
    // the full input size.
    Screens.waitFor(() -> !out.exists() || out.length() == size);
    // Restarting the screen must start compression again for the same video.
    controller.start().resume();
    // The stand-in codec copies the video, so the compressed file is still over the limit.
    String error = screen.getString(R.string.submit_post_error_video_size_exceeded, (int) (VideoCompressionManager.getMaxFileSize() / 1048576L));
    // Passes once any shown dialog fragment's message equals the size-exceeded text.
    Screens.waitFor(() -> ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
        .anyMatch(f -> error.equals(((TextView) ((DialogFragment) f).getDialog().findViewById(android.R.id.message)).getText().toString())));
  }
}
