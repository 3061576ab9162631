/*
 * Hosts a WebFragment for the PostUrl extra under a toolbar titled by the WebActivityTitle extra,
 * with an up button.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;

/** A web page in the app frame: extras PostUrl, and WebActivityTitle for the toolbar. */
public class WebActivity extends HelperActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    setTitle(getIntent().getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle"));
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // After recreation the fragment manager restores the existing WebFragment, so adding again
    // would stack a second one.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, WebFragment.newInstance(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostUrl"), null))
          .commit();
    }
  }
}
