/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

/** Keeps the player's state (prepared, play-when-ready, released) and tells listeners; renders nothing. */
public class SimpleExoPlayer implements Player {
  private final List<EventListener> listeners = new ArrayList<>();
  private MediaSource source;
  private boolean playWhenReady;
  private boolean released;

  SimpleExoPlayer() {
  }

  public static final class Builder {
    public Builder(Context context) {
    }

    /**
     * The selector is dropped and the built player never uses it, unlike ExoPlayer, whose builder
     * hands it to the player for choosing tracks.
     */
    public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
      return this;
    }

    public SimpleExoPlayer build() {
      return new SimpleExoPlayer();
    }
  }

  public void prepare(MediaSource mediaSource) {
    boolean wasPlaying = isPlaying();
    source = mediaSource;
    notifyIfChanged(wasPlaying);
  }

  @Override
  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    boolean wasPlaying = isPlaying();
    this.playWhenReady = playWhenReady;
    notifyIfChanged(wasPlaying);
  }

  @Override
  public boolean isPlaying() {
    // True once a source is prepared and play-when-ready is set, with no buffering step; ExoPlayer
    // also requires the ready state.
    return !released && source != null && playWhenReady;
  }

  @Override
  public void release() {
    released = true;
    listeners.clear();
  }

  private void notifyIfChanged(boolean wasPlaying) {
    boolean playing = isPlaying();
    if (playing != wasPlaying) {
      for (EventListener listener : new ArrayList<>(listeners)) {
        listener.onIsPlayingChanged(playing);
      }
    }
  }
}
