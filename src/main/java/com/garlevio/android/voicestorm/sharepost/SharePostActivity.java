package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.ConfigManager;

/**
 * The share screen of a post (ActivityLauncher.createShareIntent); the extras (PostId,
 * ReactionType, Reason, ActivityId, BUNDLE_SHARE_TYPE) are the fragment's arguments. It shows the
 * enhanced flow (ShareViewFragment) when the community setting enhancedSharingFlow is on.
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
      // The community's enhanced sharing flow: one text per network group, other share options.
      boolean enhanced = ConfigManager.getInstance().getCommunitySettings().enhancedSharingFlow;
      Fragment fragment = enhanced ? new ShareViewFragment() : new SharePostV8Fragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment,
          enhanced ? ShareViewFragment.FRAGMENT_TAG : SharePostV8Fragment.FRAGMENT_TAG).commit();
    }
  }
}
