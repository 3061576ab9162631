package com.garlevio.android.voicestorm.activity;

/** Told when a ProgressFragment shows or hides its content. */
public interface VisibilityListener {
  void onVisibilityChanged(int visibility);
}
