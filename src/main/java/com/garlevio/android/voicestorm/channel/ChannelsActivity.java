/*
 * Shows ChannelsFragment in the container under the channels title, passing the launching intent's
 * extras as its arguments.
 */
package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts the channel picker (NavigationTarget.Channels); the extras are its arguments. */
public class ChannelsActivity extends HelperActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    setTitle(R.string.channels_title);
    // Runs only on a fresh start: after recreation the fragment manager brings back the existing
    // fragment, and adding another would stack a second picker.
    if (savedInstanceState == null) {
      ChannelsFragment fragment = new ChannelsFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
  }
}
