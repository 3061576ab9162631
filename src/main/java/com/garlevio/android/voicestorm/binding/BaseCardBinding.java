package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_show_card: a shown card with its invalid-card notice. */
public abstract class BaseCardBinding extends ViewDataBinding {
  protected BaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView invalidAdaptiveCard
      , android.widget.FrameLayout showCardParent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
