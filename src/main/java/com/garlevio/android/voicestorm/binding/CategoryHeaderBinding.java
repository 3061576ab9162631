/*
 * Wraps an inflated category_header layout and exposes its title, subscribe button and divider.
 * inflate always inflates detached, adds the root to the parent itself when asked, then hands the
 * root to bind. bind looks up the three views and stops at the first one that is missing.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;

/** View binding for category_header, the title and subscribe button above a category's feed. */
public final class CategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final DsTextView titleView;
  @NonNull
  public final SubscriptionButton subscriptionButton;
  @NonNull
  public final View dividerView;

  private CategoryHeaderBinding(@NonNull LinearLayout rootView, @NonNull DsTextView titleView,
      @NonNull SubscriptionButton subscriptionButton, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subscriptionButton = subscriptionButton;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so the view can be added
    // explicitly below. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws naming the first required view the layout lacks. */
  @NonNull
  public static CategoryHeaderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check fails it still holds the id that was
    // not found, and the exception message uses it.
    int id = R.id.category_header_title;
    DsTextView titleView = rootView.findViewById(id);
    if (titleView != null) {
      id = R.id.category_header_subscription;
      SubscriptionButton subscriptionButton = rootView.findViewById(id);
      if (subscriptionButton != null) {
        id = R.id.category_header_divider;
        View dividerView = rootView.findViewById(id);
        if (dividerView != null) {
          // The cast requires the layout root to be a LinearLayout; any other root type throws
          // ClassCastException.
          return new CategoryHeaderBinding((LinearLayout) rootView, titleView, subscriptionButton, dividerView);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
