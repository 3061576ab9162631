/*
 * Opens the profile of user 11 through ActivityLauncher, checks the header texts and one award's
 * description dialog, then drives the photo change through two for-result steps. The image pick is
 * answered with a 640x480 JPEG written to the cache directory. The ImageCropActivity the profile
 * then asks for is opened, its crop is accepted and its result is handed back. Finally the test
 * waits for the server's user record to gain a square profile image. setUp logs in before the test
 * and tearDown stops the server.
 */
package com.garlevio.android.voicestorm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The own profile from the drawer header: points and awards; Change photo crops a picked image and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsPointsAndAwardsAndUploadsACroppedPhoto() throws Exception {
    Activity profile = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.Profile, BundleBuilder.create().putLong("com.garlevio.android.voicestorm.UserId", 11L).build(), 0));
    // Waits for an award title, which needs the loaded profile, before checking the other texts at
    // once.
    Screens.waitFor(() -> Screens.texts(profile).contains("First share"));
    assertTrue(Screens.texts(profile).containsAll(List.of("Profile", "Ann Lee", "120", "Awards")));
    ((android.view.View) findText(profile.getWindow().getDecorView(), "First share").getParent()).performClick();
    // Clicking the parent of the award title opens a dialog, read here as the latest dialog the
    // shadow recorded.
    Dialog award = ShadowDialog.getLatestDialog();
    assertTrue(findText(award.getWindow().getDecorView(), "Shared a post to a social channel for the first time.") != null);
    award.dismiss();

    profile.findViewById(R.id.profile_profile_edit_profile).performClick();
    // The edit button must start a for-result pick with ACTION_GET_CONTENT; the shadow records it
    // without launching anything.
    ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
    // A 640x480 image is wider than it is tall, so the square result checked at the end can only
    // come from the crop.
    ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    // Delivers the file Uri as the pick result, the way a system picker would.
    shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

    // Receiving the pick makes the profile start a second for-result activity, the cropper.
    ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
    Activity cropper = Screens.open(crop.intent);
    assertEquals(ImageCropActivity.class, cropper.getClass());
    // The cropper must have its image loaded before its use action can run.
    Screens.waitFor(() -> ((android.widget.ImageView) cropper.findViewById(R.id.cropper_view)).getDrawable() != null);
    shadowOf(cropper).clickMenuItem(R.id.menu_image_crop_use);
    assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    // Passes the cropper's own result code and intent back to the profile, which then uploads the
    // cropped image.
    shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

    JsonObject user = TestServer.server().findUser(11).getAsJsonObject("user");
    // Polls because the upload finishes asynchronously; images only appears on the record once it
    // has arrived.
    Screens.waitFor(() -> user.has("images"));
    JsonObject image = user.getAsJsonObject("images").getAsJsonObject("profile");
    // Equal width and height show that a square image was uploaded, unlike the 640x480 source.
    assertEquals(image.get("width").getAsInt(), image.get("height").getAsInt());
  }

  /**
   * Depth-first search for a TextView whose text equals text exactly; returns the first match in
   * child order, or null when none matches.
   */
  private static android.widget.TextView findText(android.view.View view, String text) {
    if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
      return (android.widget.TextView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.widget.TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
