package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Image files of the app and sizes of picked media. */
public class MediaUtils {
  private static final String TAG = "MediaUtils";

  /** The authority of the app's FileProvider (manifest), which serves the files made here. */
  public static String fileProviderAuthority() {
    return VoiceStormApp.getInstance().getPackageName() + ".fileprovider";
  }

  /** A new empty JPEG file in the app's cache (images/). */
  public static File createImageFile() throws IOException {
    File dir = new File(VoiceStormApp.getInstance().getCacheDir(), "images");
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("can't create " + dir);
    }
    String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    return File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
  }

  /** Writes the bitmap as a JPEG, under the given name, into Download/ of the external storage (the provider's downloads path); null when that failed. */
  @Nullable public static File saveImageToDownloads(Activity activity, String name, Bitmap bitmap) {
    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    File file = new File(dir, name);
    if (!dir.isDirectory() && !dir.mkdirs()) {
      return null;
    }
    try (OutputStream out = new FileOutputStream(file)) {
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? file : null;
    } catch (IOException e) {
      Log.w(TAG, "saveImageToDownloads", e);
      return null;
    }
  }

  /** Lets the gallery and downloads apps know about a new file. */
  public static void notifyMediaStore(Context context, Uri uri) {
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
  }

  /** Size in bytes of the content, or -1 when it can't be told. */
  public static long getContentLength(Context context, Uri uri) {
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      return new File(uri.getPath()).length();
    }
    ContentResolver resolver = context.getContentResolver();
    try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.SIZE}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
        return cursor.getLong(0);
      }
    } catch (RuntimeException e) {
      Log.w(TAG, "getContentLength: query", e);
    }
    try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
      return fd != null ? fd.getLength() : -1;
    } catch (IOException | RuntimeException e) {
      return -1;
    }
  }
}
