package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_channel_info: a connected channel: provider, user and sign-in state. */
public abstract class BaseChannelInfoBinding extends ViewDataBinding {
  protected BaseChannelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView channelAuthenticated
      , android.widget.TextView channelProvider
      , android.widget.TextView channelUser) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
