package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.media.VideoMetadata;
import com.garlevio.android.voicestorm.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the media of a post or broadcast: an image from the gallery or the camera (made to fit a
 * byte limit unless kept as it is), a video from the gallery or the camera with its metadata, and
 * documents. Each result goes to the caller's callback with the Activity result code first.
 */
public class UploadTaskFragment extends TaskFragment {
  private static final int REQUEST_IMAGE = 7101;
  private static final int REQUEST_PHOTO = 7102;
  private static final int REQUEST_VIDEO = 7103;
  private static final int REQUEST_DOCUMENT = 7104;

  private Callback pending;
  private boolean keepOriginal;
  private int maxBytes;
  private Uri photoUri;
  private final List<Uri> documents = new ArrayList<>();

  public static UploadTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, UploadTaskFragment.class);
  }

  /** An image from the gallery; unless keepOriginal, one larger than maxBytes comes back made smaller. */
  public void pickImage(boolean keepOriginal, int maxBytes, Callback callback) {
    this.keepOriginal = keepOriginal;
    this.maxBytes = maxBytes;
    start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE, callback);
  }

  public void pickImage(Callback callback) {
    pickImage(true, 0, callback);
  }

  /** A photo from the camera; unless keepOriginal, made to fit maxBytes. */
  public void takePhoto(boolean keepOriginal, int maxBytes, Callback callback) {
    this.keepOriginal = keepOriginal;
    this.maxBytes = maxBytes;
    File file = imageFile("photo");
    photoUri = FileProvider.getUriForFile(requireContext(), MediaUtils.fileProviderAuthority(), file);
    start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_PHOTO, callback);
  }

  public void pickVideo(Callback callback) {
    start(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO, callback);
  }

  public void captureVideo(Callback callback) {
    start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO, callback);
  }

  /** Documents (several may be picked); the callback gets the result code and their Uris. */
  public void pickDocument(Callback callback) {
    start(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_DOCUMENT, callback);
  }

  /** A document taken off the post: its read permission is given back. */
  public void removeDocument(Uri uri) {
    if (documents.remove(uri)) {
      try {
        requireContext().getContentResolver().releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } catch (SecurityException ignored) {
        // the permission was not kept
      }
    }
  }

  /** A JPEG copy of the image, scaled down until it fits maxBytes; the callback gets its Uri. */
  public void resizeImage(Uri uri, int maxBytes, Callback callback) {
    Context context = requireContext().getApplicationContext();
    execute(() -> resize(context, uri, maxBytes), callback);
  }

  private void start(Intent intent, int requestCode, Callback callback) {
    pending = callback;
    startActivityForResult(intent, requestCode);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Callback callback = pending;
    if (callback == null) {
      return;
    }
    pending = null;
    Uri uri = data != null ? data.getData() : null;
    switch (requestCode) {
      case REQUEST_IMAGE:
      case REQUEST_PHOTO:
        Uri image = requestCode == REQUEST_PHOTO ? photoUri : uri;
        if (resultCode != Activity.RESULT_OK || image == null || keepOriginal) {
          deliver(callback, resultCode, image);
        } else {
          Context context = requireContext().getApplicationContext();
          int limit = maxBytes;
          VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback, resultCode, resize(context, image, limit)));
        }
        break;
      case REQUEST_VIDEO:
        deliver(callback, resultCode, uri, uri != null ? VideoMetadata.read(requireContext(), uri) : null);
        break;
      case REQUEST_DOCUMENT:
        List<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
          for (int i = 0; i < data.getClipData().getItemCount(); i++) {
            picked.add(data.getClipData().getItemAt(i).getUri());
          }
        } else if (uri != null) {
          picked.add(uri);
        }
        for (Uri doc : picked) {
          try {
            requireContext().getContentResolver().takePersistableUriPermission(doc, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          } catch (SecurityException ignored) {
            // readable for this session only
          }
        }
        documents.addAll(picked);
        deliver(callback, resultCode, picked.toArray(new Uri[0]));
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private File imageFile(String name) {
    File dir = new File(requireContext().getCacheDir(), "images");
    dir.mkdirs();
    return new File(dir, name + "-" + System.currentTimeMillis() + ".jpg");
  }

  /** The image as it is when it fits maxBytes, else a JPEG scaled down by halves until it does. */
  private static Uri resize(Context context, Uri uri, int maxBytes) {
    try {
      byte[] original;
      try (InputStream in = context.getContentResolver().openInputStream(uri)) {
        original = in.readAllBytes();
      }
      if (original.length <= maxBytes) {
        return uri;
      }
      Bitmap bitmap = BitmapFactory.decodeByteArray(original, 0, original.length);
      File file = MediaUtils.createImageFile();
      while (true) {
        try (FileOutputStream out = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        if (file.length() <= maxBytes || bitmap.getWidth() < 2) {
          break;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
      }
      return FileProvider.getUriForFile(context, MediaUtils.fileProviderAuthority(), file);
    } catch (IOException | RuntimeException e) {
      Log.w("UploadTaskFragment", "Could not resize image", e);
      return null;
    }
  }
}
