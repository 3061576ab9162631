/*
 * Keeps only the header's container. The see-all button and the title reach the constructor but
 * are not kept as fields.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_see_all_header: a section header with its "see all" button. */
public abstract class BaseSeeAllHeaderBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout container;

  protected BaseSeeAllHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout container
      , android.widget.Button seeAll
      , com.garlevio.dscore.ui.components.DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // Only the container is stored, out of the three views passed in.
    this.container = container;
  }
}
