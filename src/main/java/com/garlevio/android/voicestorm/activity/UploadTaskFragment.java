package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.media.VideoMetadata;
import com.garlevio.android.voicestorm.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Headless fragment that picks or captures images and videos for the composers and shrinks images
 * to a byte limit. Results go to the callback: (resultCode, Uri) for images,
 * (resultCode, Uri, VideoMetadata) for videos, (Uri) for a resize.
 */
public class UploadTaskFragment extends Fragment {
  private static final String TAG = "UploadTaskFragment";
  private static final int REQUEST_IMAGE = 4;
  private static final int REQUEST_PHOTO = 5;
  private static final int REQUEST_VIDEO = 6;
  private static final int REQUEST_RECORD = 7;
  private Callback pending;
  private int photoMaxBytes;

  public static UploadTaskFragment getInstance(FragmentManager fm) {
    UploadTaskFragment f = (UploadTaskFragment) fm.findFragmentByTag(TAG);
    if (f == null) {
      f = new UploadTaskFragment();
      fm.beginTransaction().add(f, TAG).commitNow();
    }
    return f;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      pending = savedInstanceState.getParcelable("pending");
      photoMaxBytes = savedInstanceState.getInt("photoMaxBytes");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("pending", pending);
    outState.putInt("photoMaxBytes", photoMaxBytes);
  }

  public void pickImage(Callback callback) {
    start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE, callback);
  }

  /** Opens the camera; a photo over maxBytes is shrunk before it is handed back. */
  public void takePhoto(boolean frontCamera, int maxBytes, Callback callback) {
    photoMaxBytes = maxBytes;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (frontCamera) {
      intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
    }
    start(intent, REQUEST_PHOTO, callback);
  }

  public void pickVideo(Callback callback) {
    start(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO, callback);
  }

  public void recordVideo(Callback callback) {
    start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD, callback);
  }

  /** Writes the image again as JPEG, scaled down until it fits in maxBytes; a small one is kept. */
  public void resizeImage(Uri uri, int maxBytes, Callback callback) {
    Context context = requireContext().getApplicationContext();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      Uri result = shrink(context, uri, maxBytes);
      VoiceStormApp.getInstance().getMainThread().post(() -> callback.invoke(this, result));
    });
  }

  private void start(Intent intent, int requestCode, Callback callback) {
    pending = callback;
    startActivityForResult(intent, requestCode);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    Callback callback = pending;
    pending = null;
    if (callback == null) {
      return;
    }
    Uri uri = data != null ? data.getData() : null;
    switch (requestCode) {
      case REQUEST_IMAGE:
        callback.invoke(this, resultCode, uri);
        break;
      case REQUEST_PHOTO:
        if (resultCode == Activity.RESULT_OK && uri != null) {
          resizeImage(uri, photoMaxBytes, callback.withArgs(Activity.RESULT_OK));
        } else {
          callback.invoke(this, resultCode, uri);
        }
        break;
      case REQUEST_VIDEO:
      case REQUEST_RECORD:
        callback.invoke(this, resultCode, uri, uri != null ? readMetadata(uri) : null);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Nullable
  private VideoMetadata readMetadata(Uri uri) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(requireContext(), uri);
      return new VideoMetadata(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
          (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
          (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
    } catch (RuntimeException e) {
      Log.w(TAG, "readMetadata", e);
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  private static long parse(String value) {
    return value == null ? 0 : Long.parseLong(value);
  }

  @Nullable
  private static Uri shrink(Context context, Uri uri, int maxBytes) {
    if (MediaUtils.getContentLength(context, uri) <= maxBytes) {
      return uri;
    }
    Bitmap bitmap;
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      bitmap = BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      return null;
    }
    if (bitmap == null) {
      return null;
    }
    File out = new File(context.getCacheDir(), "resized_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
    for (int quality = 90; ; quality -= 10) {
      try (OutputStream os = new FileOutputStream(out)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
      } catch (Exception e) {
        return null;
      }
      if (out.length() <= maxBytes) {
        return Uri.fromFile(out);
      }
      if (quality <= 30) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        quality = 100;
      }
    }
  }
}
