/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
