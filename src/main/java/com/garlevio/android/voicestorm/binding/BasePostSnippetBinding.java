package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_post_snippet: a post snippet: image and description. */
public abstract class BasePostSnippetBinding extends ViewDataBinding {
  protected BasePostSnippetBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView description
      , android.widget.ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
