package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_share: a share row: note, image and title. */
public abstract class ShareItemBindingBase extends ViewDataBinding {
  protected ShareItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.android.voicestorm.customviews.ForegroundImageView image
      , android.widget.TextView note
      , android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
