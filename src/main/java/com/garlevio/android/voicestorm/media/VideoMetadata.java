package com.garlevio.android.voicestorm.media;

/** What the picker read from a video: its length in ms and size in pixels. */
public class VideoMetadata {
  private final long durationMs;
  public final int width;
  public final int height;

  public VideoMetadata(long durationMs, int width, int height) {
    this.durationMs = durationMs;
    this.width = width;
    this.height = height;
  }

  public long getDuration() {
    return durationMs;
  }
}
