package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_scheduled_share: a scheduled share row: channels, post title, stats, date and edit button. */
public abstract class BaseScheduledShareItemBinding extends ViewDataBinding {
  protected BaseScheduledShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView postTitle
      , com.garlevio.dscore.ui.components.DsTextView scheduledDate
      , android.widget.Button scheduledEdit
      , android.widget.LinearLayout shareChannelIcons
      , android.widget.LinearLayout shareStats) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
