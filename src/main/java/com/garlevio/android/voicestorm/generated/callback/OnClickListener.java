package com.garlevio.android.voicestorm.generated.callback;

import android.view.View;

/** A click listener that hands the click to its binding with the id of the view's expression. */
public final class OnClickListener implements View.OnClickListener {
  private final OnClickListenerHandlerImpl handler;
  private final int sourceId;

  public OnClickListener(OnClickListenerHandlerImpl handler, int sourceId) {
    this.handler = handler;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    handler.onClick(sourceId, view);
  }

  public interface OnClickListenerHandlerImpl {
    void onClick(int sourceId, View view);
  }
}
