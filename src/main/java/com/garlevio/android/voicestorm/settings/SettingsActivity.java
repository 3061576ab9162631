package com.garlevio.android.voicestorm.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.SettingsFragmentBinding;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;

/**
 * The Settings screen (NavigationTarget.Settings, from the drawer): one row per settings screen in
 * the build; today that is Notifications, and the layout's other rows stay hidden.
 */
public class SettingsActivity extends HelperActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
    }
  }

  @Override protected int getTitleResId() {
    return R.string.profile_community_drawer_item_settings;
  }

  public static class SettingsFragment extends HelperFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      SettingsFragmentBinding binding = SettingsFragmentBinding.inflate(inflater, container, false);
      binding.optionOne.<android.widget.TextView>findViewById(R.id.settings_option_one_label).setText(R.string.settings_notifications);
      binding.optionOne.setOnClickListener(v -> startActivity(new Intent(requireContext(), NotificationSettingsActivity.class)));
      binding.optionTwo.setVisibility(View.GONE);
      binding.optionThree.setVisibility(View.GONE);
      binding.optionFour.setVisibility(View.GONE);
      return binding.getRoot();
    }
  }
}
