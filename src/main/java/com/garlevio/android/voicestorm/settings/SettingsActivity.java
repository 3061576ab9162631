package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts the settings (Settings target); each option opens its page above it, Up goes back a page. */
public class SettingsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
    }
  }

  /** Shows a settings page in place of the current one; Back returns. */
  void showPage(Fragment page) {
    getSupportFragmentManager().beginTransaction().replace(R.id.container, page).addToBackStack(null).commit();
  }

  @Override
  protected int getTitleResId() {
    return R.string.profile_community_drawer_item_settings;
  }
}
