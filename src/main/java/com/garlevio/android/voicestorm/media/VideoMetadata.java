package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/** What the app needs to know of a picked or recorded video before it compresses and sends it. */
public class VideoMetadata {
  private final long durationMs;

  public VideoMetadata(long durationMs) {
    this.durationMs = durationMs;
  }

  /** Reads the video's length; 0 when the file can't be read. */
  public static VideoMetadata read(Context context, Uri uri) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(context, uri);
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return new VideoMetadata(duration != null ? Long.parseLong(duration) : 0);
    } catch (RuntimeException e) {
      return new VideoMetadata(0);
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // nothing left to free
      }
    }
  }

  public long getDurationMs() {
    return durationMs;
  }
}
