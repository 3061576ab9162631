/*
 * Opens the community code screen from the launcher and checks that its QR image decodes to the
 * community's downloads link. It then uses the share button's bottom sheet twice, once to save the
 * image to Downloads and once to hand it to the system chooser. The pick helper opens the sheet
 * and clicks the row whose text matches, and rows collects every TextView in the sheet's view tree
 * for that search.
 */
package com.garlevio.android.voicestorm.communitycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Community code from the drawer: the community's QR code of its downloads link; Share, Save saves it; Other also opens the chooser. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCodeActivityTest {
  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void showsTheCommunitysCodeThenSavesItAndSharesItThroughTheChooser() throws Exception {
    AppCompatActivity screen = (AppCompatActivity) Screens.open(ActivityLauncher.createIntent(
        RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.CommunityCode, new Bundle(), 0));
    // The title and community name must both be on screen before the image is inspected.
    assertTrue(Screens.texts(screen).containsAll(java.util.List.of("Community code", "DSG Connect")));
    // Reads the bitmap back from the ImageView, so the test checks the image actually drawn and
    // not the string handed to the encoder.
    Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.community_code_qr)).getDrawable()).getBitmap();
    int[] pixels = new int[qr.getWidth() * qr.getHeight()];
    qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
    // ZXing decodes the ARGB pixel array. HybridBinarizer turns it into black and white before
    // QRCodeReader reads the text.
    String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    assertEquals("https://link.dsgconnect.example/Link/1001/member/downloads", content);

    pick(screen, "Save");
    Screens.waitFor(() -> "Saved to Downloads".equals(ShadowToast.getTextOfLatestToast()));
    // The saved file's name and folder must match what the screen writes. A zero length would mean
    // the file exists but was never filled.
    File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Download/Join DSG Connect.jpeg");
    assertTrue(saved.length() > 0);

    pick(screen, "Other");
    // The chooser may start after background work, so the test waits for it to appear before
    // taking it.
    Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the shared image's URI is
    // on that inner intent.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The message shows the actual path on failure. Only the file name is fixed, since the folder
    // depends on the device.
    assertTrue(image.getPath(), image.getPath().endsWith("/Join DSG Connect.jpeg"));
  }

  /** Share, then the sheet's row with this text. */
  private static void pick(AppCompatActivity screen, String option) {
    screen.findViewById(R.id.community_code_share).performClick();
    // Idle lets the bottom sheet fragment attach before it is looked up.
    Screens.idle();
    // Takes the first BottomSheetFragment among the fragments. get() throws if the share button
    // did not show one.
    BottomSheetFragment sheet = (BottomSheetFragment) screen.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
    // Every row whose text matches is clicked, not only the first.
    for (TextView row : rows(sheet.getView())) {
      if (row.getText().toString().equals(option)) row.performClick();
    }
  }

  /**
   * Walks the view tree depth first. A TextView that is also a ViewGroup would be added and then
   * searched as well.
   */
  private static java.util.List<TextView> rows(android.view.View root) {
    java.util.List<TextView> out = new java.util.ArrayList<>();
    if (root instanceof TextView) out.add((TextView) root);
    if (root instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(rows(((android.view.ViewGroup) root).getChildAt(i)));
    }
    return out;
  }
}
