package com.garlevio.android.voicestorm.generated.callback;

import android.view.View;

/** A click listener that hands the click to its binding with the id of the view's expression. */
public final class ClickCallback implements View.OnClickListener {
  private final ClickHandler handler;
  private final int sourceId;

  public ClickCallback(ClickHandler handler, int sourceId) {
    this.handler = handler;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    handler._internalCallbackOnClick(sourceId, view);
  }

  public interface ClickHandler {
    void _internalCallbackOnClick(int sourceId, View view);
  }
}
