/*
 * Fills the About screen from the community configuration and the package info, then adds the
 * inflated layout to the activity's container view. The toolbar title comes from getTitleResId.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.AboutBinding;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.session.SessionManager;

import java.util.Calendar;

/** About (About target): the community's logo and name, the app's version and the copyright line. */
public class AboutActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the lifecycle helper says to skip setup, nothing is built and the container stays
    // empty.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    AboutBinding binding = AboutBinding.inflate(getLayoutInflater());
    ConfigManager config = ConfigManager.getInstance();
    binding.title.setText(config.getCommunity().name);
    binding.versionText.setText(getString(R.string.about_version, AppInfoUtils.getPackageInfo(this).versionName));
    binding.copyrightText.setText(getString(R.string.about_copyright, Calendar.getInstance().get(Calendar.YEAR),
        config.getOrganization().translatedName));
    // The text takes the session's theme color.
    binding.setTextColor(SessionManager.getThemeColor());
    AvatarLoader.loadCommunityLogo(binding.logo);
    ((ViewGroup) findViewById(R.id.container)).addView(binding.getRoot());
  }

  @Override
  protected int getTitleResId() {
    return R.string.profile_community_drawer_item_about;
  }
}
