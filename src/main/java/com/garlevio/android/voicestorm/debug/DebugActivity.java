/*
 * Builds the debug screen by inflating the data-bound layout around a new DebugSettings. It adds
 * one text row per environment and marks the saved environment as selected. Tapping a row sets
 * that environment and saves it at once.
 */
package com.garlevio.android.voicestorm.debug;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.ActivityDebugBinding;

/** The debug screen (Debug target) on DebugSettings: environment, server address, developer switches. */
public class DebugActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    DebugSettings settings = new DebugSettings();
    ActivityDebugBinding binding = ActivityDebugBinding.inflate(getLayoutInflater(), findViewById(R.id.container), true);
    binding.setDebugModel(settings);
    ViewGroup environments = binding.getRoot().findViewById(R.id.sphere_container);
    for (DebugSettings.Environment environment : settings.getEnvironments()) {
      TextView item = new TextView(this);
      item.setText(environment.name);
      item.setSelected(environment == settings.getUsersEnvironmentSettings());
      // save() writes the chosen environment's name under the preferences key that DebugSettings
      // reads when it is constructed.
      item.setOnClickListener(v -> {
        settings.setEnvironment(environment);
        settings.save();
      });
      environments.addView(item);
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.settings_option_four;
  }
}
