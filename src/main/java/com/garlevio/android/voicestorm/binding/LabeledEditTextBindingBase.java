package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for labeled_edit_text: an edit text under its label. */
public abstract class LabeledEditTextBindingBase extends ViewDataBinding {
  protected LabeledEditTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.EditText editText
      , com.garlevio.dscore.ui.components.DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
