package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_adaptive_card: an adaptive card section with its invalid-card notice. */
public abstract class AdaptiveCardBindingBase extends ViewDataBinding {
  protected AdaptiveCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView invalidAdaptiveCard
      , android.widget.FrameLayout sectionAdaptiveCard) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
