package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;

import androidx.annotation.NonNull;

/** The manager's tag picker: the tag list of the member's settings step, with no submit item. */
public class SubmitManagerTagFragment extends SubmitSettingsFragment {
  public static final String TAG = SubmitManagerTagFragment.class.getName();

  public static SubmitManagerTagFragment newInstance(String backTag) {
    SubmitManagerTagFragment fragment = new SubmitManagerTagFragment();
    Bundle args = new Bundle();
    args.putString("BACK_FRAGMENT_TAG", backTag);
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  @Override
  protected MenuState getSubmitMenuState() {
    return new MenuState(0, false);
  }
}
