package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garlevio.dsapi.v1.type.DsApiPost;

/** Opens a post's live stream in the app that plays it; the screen hears back when the member returns. */
public class LiveStreamShareHelper {
  private static final int REQUEST_LIVE_STREAM = 7411;
  private final Activity activity;

  public LiveStreamShareHelper(Activity activity) {
    this.activity = activity;
  }

  public void openLiveStream(DsApiPost post) {
    if (post != null && post.cleanPermaLink != null) {
      activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(post.cleanPermaLink)), REQUEST_LIVE_STREAM);
    }
  }

  /** True when the result is the return from a live stream. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return requestCode == REQUEST_LIVE_STREAM;
  }
}
