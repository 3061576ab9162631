/*
 * Reads the source from the launching intent's extras and hands it, with its MIME type and
 * cookies, to an ExoPlayerView built in code. It then starts playback at once. Every call to
 * finish(), whether from the player's fullscreen control or elsewhere, first broadcasts whether
 * playback was still running. onDestroy releases the player.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays a video full screen: a post's media (createExtras), a URL (VideoUrl) or a local file
 * (VideoPath). On leaving it broadcasts ACTION_EXIT_FULLSCREEN locally, telling the inline player
 * whether the video was still playing.
 */
public class FullscreenVideoActivity extends AppCompatActivity implements FullscreenHelper.FullScreenListener {
  public static final String ACTION_EXIT_FULLSCREEN = "com.garlevio.android.voicestorm.ACTION_EXIT_FULLSCREEN";
  private static final String EXTRA_URL = "com.garlevio.android.voicestorm.VideoUrl";
  private static final String EXTRA_PATH = "com.garlevio.android.voicestorm.VideoPath";
  private static final String EXTRA_MIME_TYPE = "com.garlevio.android.voicestorm.MimeType";
  private static final String EXTRA_COOKIES = "com.garlevio.android.voicestorm.Cookies";
  private static final String EXTRA_ENABLE_EXIT = "BUNDLE_ENABLE_FULLSCREEN_EXIT";

  private ExoPlayerView playerView;

  /**
   * Copies the cookies into a HashMap so the Bundle can hold them as a Serializable; without
   * cookies the extra is absent, and onCreate passes null to the player.
   */
  public static Bundle createExtras(DsApiPostMedia media) {
    Bundle extras = new Bundle();
    extras.putParcelable(EXTRA_URL, Uri.parse(media.url));
    extras.putString(EXTRA_MIME_TYPE, media.mimeType);
    if (media.cookies != null) {
      extras.putSerializable(EXTRA_COOKIES, new HashMap<>(media.cookies));
    }
    return extras;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Falls back to an empty Bundle so a launch without extras reaches the missing-source check
    // below and finishes instead of failing.
    Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    playerView = new ExoPlayerView(this, null, 0);
    setContentView(playerView);
    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    Uri uri = extras.getParcelable(EXTRA_URL);
    String path = extras.getString(EXTRA_PATH);
    // The path is used only when no URL was given, so a URL wins when both are set.
    if (uri == null && path != null) {
      uri = Uri.fromFile(new File(path));
    }
    if (uri == null) {
      finish();
      return;
    }
    playerView.setSource(uri, extras.getString(EXTRA_MIME_TYPE), (Map<String, String>) extras.getSerializable(EXTRA_COOKIES));
    // The exit control defaults to on; only an explicit false leaves the player without the
    // fullscreen control and listener, so onExitFullScreen is never called.
    if (extras.getBoolean(EXTRA_ENABLE_EXIT, true)) {
      playerView.setFullscreenController(true);
      playerView.setFullscreenListener(this);
    }
    playerView.play();
  }

  @Override
  public boolean onEnterFullScreen(View view) {
    return true;
  }

  @Override
  public void onExitFullScreen(View view) {
    finish();
  }

  @Override
  public void finish() {
    Intent result = new Intent(ACTION_EXIT_FULLSCREEN);
    // The null check keeps finish() usable before playerView is assigned, reporting not playing in
    // that case.
    result.putExtra("BUNDLE_IS_VIDEO_PLAYING", playerView != null && playerView.isPlaying());
    LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    super.finish();
  }

  @Override
  protected void onDestroy() {
    playerView.release();
    super.onDestroy();
  }
}
