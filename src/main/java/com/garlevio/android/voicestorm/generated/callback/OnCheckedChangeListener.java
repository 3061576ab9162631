/*
 * Adapts CompoundButton's checked-change callback into one call on a shared Listener, adding the
 * fixed source id given at construction, so one listener can serve several buttons and tell them
 * apart by id.
 */
package com.garlevio.android.voicestorm.generated.callback;

import android.widget.CompoundButton;

/** A checked-change listener that hands the change to its binding with the expression's id. */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final Listener listener;
  private final int sourceId;

  public OnCheckedChangeListener(Listener listener, int sourceId) {
    this.listener = listener;
    this.sourceId = sourceId;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The same source id goes with every change from this adapter.
    listener._internalCallbackOnCheckedChanged(sourceId, button, isChecked);
  }

  public interface Listener {
    void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean isChecked);
  }
}
