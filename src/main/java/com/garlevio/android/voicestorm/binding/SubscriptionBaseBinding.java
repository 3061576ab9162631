package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for view_subscription: the empty subscriptions notice with its manage button. */
public abstract class SubscriptionBaseBinding extends ViewDataBinding {
  protected SubscriptionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView emptyStateText
      , com.garlevio.android.voicestorm.customviews.DsButton manageSubscriptionButton) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
