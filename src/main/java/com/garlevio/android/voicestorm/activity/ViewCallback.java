package com.garlevio.android.voicestorm.activity;

import android.view.View;

/** A Callback on one view, held directly (so it does not outlive the view's screen). */
public class ViewCallback extends Callback {
  private final View view;

  public ViewCallback(String methodName, View view) {
    super(methodName);
    this.view = view;
  }

  @Override protected Object findTarget(Object host) {
    return view;
  }
}
