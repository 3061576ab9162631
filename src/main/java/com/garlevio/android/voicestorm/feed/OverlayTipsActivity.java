/*
 * Shows the overlay tips on a transparent theme over the activity beneath. Its content is a bare
 * FrameLayout carrying the container id, into which it adds one OverlayTipsFragment. The fragment
 * is looked up by tag, so recreation does not add a second one. Back presses are ignored, so
 * closing depends on the fragment's own button.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class OverlayTipsActivity extends HelperActivity {
  @Override
  public int getThemeResId() {
    return R.style.TransparentTheme;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getThemedContext();
    final FrameLayout layout = new FrameLayout(this);
    layout.setId(R.id.container);
    setContentView(layout);
    if (null == getSupportFragmentManager().findFragmentByTag(OverlayTipsFragment.TAG)) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, new OverlayTipsFragment(), OverlayTipsFragment.TAG).commit();
    }

  }

  @Override
  public void onBackPressed() {
    // disable back button
  }
}
