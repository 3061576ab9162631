/*
 * Puts the subscriptions fragment into the container on a fresh start, unless the helper's
 * lifecycle check skips setup, and titles the screen with the manage-subscription string.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts Manage subscriptions (ManageFeedActivity target). */
public class ManageFeedActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    // A restored activity already holds its re-created fragment, so adding another would stack
    // two.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new ManageFeedSubscriptionsFragment()).commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.manage_subscription;
  }
}
