/*
 * Plays one video source inline with ExoPlayer and reports playback starts to the base player
 * view. setSource builds the media source (HLS or progressive, with optional cookies) and releases
 * any running player; play then lazily creates, prepares and starts a player for that source,
 * while pause and release act only on a player that exists. One track selector serves every player
 * created, so a preferred caption language set once carries over. A fullscreen button at the
 * bottom end asks either to enter or to leave fullscreen.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.media.TextTrack;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.Map;

/**
 * Inline video player on ExoPlayer. The player is created on the first play() after setSource()
 * and released by release(). Its fullscreen button asks the fullscreen listener to enter (or, in
 * fullscreen mode, to leave) fullscreen.
 */
public class ExoPlayerView extends VideoPlayerView implements Player.EventListener {
  /**
   * Compared ignoring case with the MIME type given to setSource to choose HLS playback.
   */
  private static final String HLS_MIME_TYPE = "application/x-mpegURL";
  private static final String USER_AGENT = "VoiceStorm";

  public interface CaptionsChangeListener {
    void onTextTrackSelected(@NonNull TextTrack textTrack);
  }

  private final PlayerView playerView;
  private final ImageButton fullscreenButton;
  private final DefaultTrackSelector trackSelector;
  private SimpleExoPlayer player;
  private MediaSource source;
  private boolean fullscreenController;
  private FullscreenHelper.FullScreenListener fullscreenListener;
  private CaptionsChangeListener captionsChangeListener;

  public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    trackSelector = new DefaultTrackSelector(context);
    playerView = new PlayerView(context);
    addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    fullscreenButton = new ImageButton(context);
    fullscreenButton.setBackground(null);
    fullscreenButton.setImageResource(R.drawable.ic_fullscreen);
    fullscreenButton.setOnClickListener(v -> onFullscreenButton());
    addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
  }

  /**
   * Leaving does not clear fullscreenController here; that flag changes only through
   * setFullscreenController, which this method calls only when the listener accepts entering.
   */
  private void onFullscreenButton() {
    if (fullscreenListener == null) {
      return;
    }
    if (fullscreenController) {
      fullscreenListener.onExitFullScreen(this);
    } else if (fullscreenListener.onEnterFullScreen(this)) {
      setFullscreenController(true);
    }
  }

  public void setPreferredLanguage(String language) {
    // Affects the current and any later player, since all of them use this selector.
    trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(language));
  }

  /** Sets the video to play; cookies go with every request for it. Releases a previous player. */
  public void setSource(Uri uri, String mimeType, Map<String, String> cookies) {
    release();
    // Example: cookies a=1 and b=2 become one header "Cookie: a=1; b=2", in the map's iteration
    // order, sent with every request for this source.
    DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(USER_AGENT);
    if (cookies != null && !cookies.isEmpty()) {
      StringBuilder header = new StringBuilder();
      for (Map.Entry<String, String> cookie : cookies.entrySet()) {
        if (header.length() > 0) {
          header.append("; ");
        }
        header.append(cookie.getKey()).append('=').append(cookie.getValue());
      }
      dataSourceFactory.getDefaultRequestProperties().set("Cookie", header.toString());
    }
    // Any other MIME type, including null, gets a progressive source.
    source = HLS_MIME_TYPE.equalsIgnoreCase(mimeType)
        ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
  }

  @Override
  public void play() {
    // The source survives release(), so play after release builds a new player for the same video;
    // with no source play does nothing.
    if (player == null) {
      if (source == null) {
        return;
      }
      player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
      player.addListener(this);
      playerView.setPlayer(player);
      player.prepare(source);
    }
    // Play-when-ready makes a newly prepared player start as soon as it has buffered.
    player.setPlayWhenReady(true);
  }

  @Override
  public void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  @Override
  public void resume() {
    play();
  }

  @Override
  public void release() {
    if (player != null) {
      playerView.setPlayer(null);
      player.release();
      player = null;
    }
  }

  @Override
  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    // Only the start of playback is reported; stops and pauses are not.
    if (isPlaying) {
      notifyStarted();
    }
  }

  /** In fullscreen mode the fullscreen button leaves fullscreen instead of entering it. */
  public void setFullscreenController(boolean fullscreen) {
    fullscreenController = fullscreen;
    fullscreenButton.setImageResource(fullscreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
  }

  public void setFullscreenListener(FullscreenHelper.FullScreenListener listener) {
    fullscreenListener = listener;
  }

  public void setCaptionsChangeListener(CaptionsChangeListener listener) {
    captionsChangeListener = listener;
  }
}
