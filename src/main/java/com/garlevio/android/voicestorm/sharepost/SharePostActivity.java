package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/**
 * The share screen of a post (ActivityLauncher.createShareIntent); the extras (PostId,
 * ReactionType, Reason, ActivityId, BUNDLE_SHARE_TYPE) are the fragment's arguments.
 */
public class SharePostActivity extends HelperActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    setTitle(R.string.share_post_dialog_title);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (savedInstanceState == null) {
      SharePostV8Fragment fragment = new SharePostV8Fragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, SharePostV8Fragment.FRAGMENT_TAG).commit();
    }
  }
}
