/*
 * Shows CommunityCodeShareFragment in the container under the community code title, unless the
 * lifecycle helper says to skip setup.
 */
package com.garlevio.android.voicestorm.communitycode;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts the community code (CommunityCode target). */
public class CommunityCodeActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    // Added only on a fresh start, since recreation restores the fragment already present.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new CommunityCodeShareFragment()).commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.activity_title_community_code_share;
  }
}
