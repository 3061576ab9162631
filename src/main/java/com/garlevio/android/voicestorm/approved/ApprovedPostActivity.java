/*
 * Hosts the approved-posts list screen by adding an ApprovedPostFragment to the container view,
 * passing the intent extras through as its arguments. The home button finishes the activity, and
 * the screen title comes from a string resource.
 */
package com.garlevio.android.voicestorm.approved;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/**
 * Activity containing the ApprovedPostFragment.
 */
public class ApprovedPostActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setup stops here when the lifecycle helper says to skip it, so no fragment is added.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }

    // After recreation the fragment manager restores the fragment it already holds, so a fragment
    // is added only on a first launch. Adding it again would stack a second copy in the container.
    if (savedInstanceState == null) {
      Bundle extras = getIntent().getExtras();

      Fragment approvedPostFragment = ApprovedPostFragment.newInstance();
      approvedPostFragment.setArguments(extras);

      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, approvedPostFragment, ApprovedPostFragment.TAG_FRAGMENT)
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    // The toolbar's up/home item closes the screen instead of navigating to a parent activity.
    if (itemId == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_approved_post;
  }

}
