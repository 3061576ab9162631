/*
 * Abstract base that passes the binding component, root and local field count on to
 * ViewDataBinding. The eight view arguments are accepted but not stored, so a subclass keeps its
 * own references to any views it binds.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_post_stats: a shared post with its share, click, reaction and impression counts. */
public abstract class PostBindingBase extends ViewDataBinding {
  /**
   * Subclasses pass the views by position, cast from their bindings array, so this argument order
   * must match theirs.
   */
  protected PostBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView postByline
      , android.widget.LinearLayout postStats
      , com.garlevio.dscore.ui.components.DsTextView postStatsClicks
      , com.garlevio.dscore.ui.components.DsTextView postStatsImpressions
      , com.garlevio.dscore.ui.components.DsTextView postStatsReactions
      , com.garlevio.dscore.ui.components.DsTextView postStatsShares
      , com.garlevio.dscore.ui.components.DsTextView postTitle
      , android.widget.LinearLayout shareChannelIcons) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
