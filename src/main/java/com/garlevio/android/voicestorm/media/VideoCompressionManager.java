package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.MediaUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shrinks one picked video at a time into a cache file, through the device's video codec
 * (VideoTranscoder), and reports progress, the result or an error to its listeners on the main
 * thread. A key names the composer that started the work, so only it can cancel it.
 */
public class VideoCompressionManager {
  private static final VideoCompressionManager INSTANCE = new VideoCompressionManager();
  private static final long MAX_FILE_SIZE = 50L * 1048576L;
  private static final int MAX_LONG_EDGE = 1280;
  private final List<CompressionListener> listeners = new CopyOnWriteArrayList<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private volatile String key;
  private volatile boolean cancelled;

  public interface CompressionListener {
    void onVideoCompressed(Uri uri, File compressedFile);

    default void onCompressProgress(int progress) {
    }

    default void onVideoCompressError(String error) {
    }
  }

  public static VideoCompressionManager getInstance() {
    return INSTANCE;
  }

  public void addListener(CompressionListener listener) {
    listeners.add(listener);
  }

  public void removeListener(CompressionListener listener) {
    listeners.remove(listener);
  }

  public boolean isCompressing() {
    return key != null;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void cancel(String key) {
    if (key != null && key.equals(this.key)) {
      cancelled = true;
    }
  }

  public void reset() {
    key = null;
    cancelled = false;
  }

  /** A video over the size limit needs compressing (metadata may be null on restore). */
  public static boolean isCompressionRequired(Context context, Uri uri, VideoMetadata metadata) {
    return MediaUtils.getContentLength(context, uri) > MAX_FILE_SIZE;
  }

  public static String getCacheFileName(Uri uri) {
    String segment = uri.getLastPathSegment();
    return segment == null ? null : "compressed_" + Integer.toHexString(uri.toString().hashCode()) + ".mp4";
  }

  public static long getMaxFileSize() {
    return MAX_FILE_SIZE;
  }

  public void compress(String key, Context context, Uri uri, VideoMetadata metadata, File out) {
    this.key = key;
    cancelled = false;
    Context app = context.getApplicationContext();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      try {
        VideoTranscoder.transcode(app, uri, out, MAX_LONG_EDGE,
            progress -> main.post(() -> {
              for (CompressionListener l : listeners) {
                l.onCompressProgress(progress);
              }
            }), () -> cancelled);
        main.post(() -> {
          for (CompressionListener l : listeners) {
            l.onVideoCompressed(uri, out);
          }
        });
      } catch (Exception e) {
        out.delete();
        main.post(() -> {
          for (CompressionListener l : listeners) {
            l.onVideoCompressError(String.valueOf(e.getMessage()));
          }
        });
      }
    });
  }
}
