/*
 * Inflates the settings list and gives each of its four options a destination. One option starts a
 * separate activity, two replace the current page inside the host through
 * SettingsActivity.showPage, and one goes through ActivityLauncher.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.SettingsFragmentBinding;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;

/** The settings list: notification settings, language, change password, debug. */
public class SettingsFragment extends HelperFragment {
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SettingsFragmentBinding binding = SettingsFragmentBinding.inflate(inflater, container, false);
    // The cast requires the fragment to sit in SettingsActivity; any other host throws
    // ClassCastException here. The cast is also what reaches showPage, which has no access
    // modifier and so is only visible inside this package.
    SettingsActivity host = (SettingsActivity) requireActivity();
    binding.optionOne.setOnClickListener(v -> startActivity(new Intent(host, NotificationSettingsActivity.class)));
    binding.optionTwo.setOnClickListener(v -> host.showPage(new LanguageSettingsFragment()));
    binding.optionThree.setOnClickListener(v -> host.showPage(new ChangePasswordFragment()));
    binding.optionFour.setOnClickListener(v -> ActivityLauncher.launch(host, ActivityLauncher.NavigationTarget.Debug));
    return binding.getRoot();
  }
}
