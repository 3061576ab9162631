package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Base of the inline video players: holds the playback and captions listeners. */
public abstract class VideoPlayerView extends FrameLayout {

  public interface PlaybackStartListener {
    void onStarted();
  }

  public interface CaptionsListener {
    /** Caption languages of the loaded video (empty when it has none). */
    void onCaptionsAvailable(List<String> languages);
  }

  private final List<PlaybackStartListener> startListeners = new ArrayList<>();
  protected final List<CaptionsListener> captionsListeners = new ArrayList<>();

  public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void addListener(PlaybackStartListener listener) {
    startListeners.add(listener);
  }

  public void addListener(CaptionsListener listener) {
    captionsListeners.add(listener);
  }

  /** Tells the start listeners once; each listener is for one playback start. */
  protected void notifyStarted() {
    List<PlaybackStartListener> listeners = new ArrayList<>(startListeners);
    startListeners.clear();
    for (PlaybackStartListener listener : listeners) {
      listener.onStarted();
    }
  }

  public abstract void play();

  public abstract void pause();

  public abstract void resume();

  public abstract void release();

  public abstract boolean isPlaying();
}
