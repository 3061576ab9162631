/*
 * Hosts the category picker full-screen behind a close icon: on first creation it adds a
 * CategoriesFragment to the container, hands it the launching intent's extras as arguments, and
 * the toolbar's home button finishes the activity.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class CategoriesActivity extends HelperActivity {

  @Override
  protected int getTitleResId() {
    return 0;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setNavigationIconAndTitle(R.drawable.ic_cross, R.string.close_image_description);
    // Only on a fresh start, because after recreation the fragment manager restores the existing
    // fragment, and adding another would stack a duplicate.
    if (null == savedInstanceState) {
      final Fragment fragment = new CategoriesFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment,
          CategoriesFragment.class.getName()).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
