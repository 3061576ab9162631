/*
 * Keeps only the notice's container view; the body, call-to-action button, progress bar and title
 * are handed to the constructor without being kept as fields.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_broadcast_notice: a broadcast notice: title, body, call to action and progress. */
public abstract class BaseBroadcastNoticeBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout container;

  protected BaseBroadcastNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView body
      , android.widget.RelativeLayout container
      , com.garlevio.android.voicestorm.customviews.DsButton callToAction
      , android.widget.ProgressBar progressBar
      , com.garlevio.dscore.ui.components.DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // Of the five views this constructor is given, only the container becomes a field.
    this.container = container;
  }
}
