/*
 * Screen that shows the bookmark list fragment and passes the launching intent's extras on to it
 * as arguments.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts the saved items (Bookmark target). */
public class BookmarkActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    // Runs only on first creation. After recreation the fragment manager restores the fragment,
    // and adding it again would put a second copy in the container.
    if (savedInstanceState == null) {
      BookmarkFragment fragment = new BookmarkFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_bookmark;
  }
}
