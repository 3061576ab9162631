/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
  private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

  public DefaultHttpDataSourceFactory(String userAgent) {
  }

  public HttpDataSource.RequestProperties getDefaultRequestProperties() {
    return defaultRequestProperties;
  }
}
