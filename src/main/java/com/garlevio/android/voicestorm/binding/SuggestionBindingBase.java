package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_suggestion: a text suggestion with its copy button. */
public abstract class SuggestionBindingBase extends ViewDataBinding {
  protected SuggestionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout copyButton
      , com.garlevio.dscore.ui.components.DsTextView suggestionText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
