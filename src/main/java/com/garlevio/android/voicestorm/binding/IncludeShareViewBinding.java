package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for include_share_view, the share bar included in a feed post. */
public abstract class IncludeShareViewBinding extends ViewDataBinding {
  protected IncludeShareViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
