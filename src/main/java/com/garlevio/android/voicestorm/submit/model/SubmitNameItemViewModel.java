package com.garlevio.android.voicestorm.submit.model;

import androidx.databinding.ObservableBoolean;

/** One name row of the submit screen: whether the name is picked, watched by its check box. */
public class SubmitNameItemViewModel {
  private final ObservableBoolean enabled = new ObservableBoolean();

  public ObservableBoolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled.set(enabled);
  }
}
