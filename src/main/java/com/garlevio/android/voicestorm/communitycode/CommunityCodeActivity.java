package com.garlevio.android.voicestorm.communitycode;

import android.os.Bundle;
import android.view.MenuItem;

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
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new CommunityCodeShareFragment()).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getTitleResId() {
    return R.string.activity_title_community_code_share;
  }
}
