/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
  public final Uri uri;

  private HlsMediaSource(Uri uri) {
    this.uri = uri;
  }

  public static final class Factory {
    public Factory(DataSource.Factory dataSourceFactory) {
    }

    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri);
    }
  }
}
