/*
 * Abstract data-binding base that keeps the row's icon and text views as public final fields set
 * by the subclass constructor.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_share_more: the "share more" row: icon and text. */
public abstract class ShareMoreBindingBase extends ViewDataBinding {
  public final android.widget.ImageView icon;
  public final com.garlevio.dscore.ui.components.DsTextView text;

  /**
   * The views arrive ready from the subclass constructor and are stored unchanged.
   */
  protected ShareMoreBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView icon
      , com.garlevio.dscore.ui.components.DsTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }
}
