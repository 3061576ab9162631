/*
 * Declares the binding for the public news feed layout: a feed RecyclerView, refresh and post
 * buttons, and an empty-state layout with its text. A concrete subclass supplies the views;
 * inflate builds one from fragment_public_news_feed through ViewDataBinding.inflateInternal, using
 * the default DataBindingComponent unless one is given.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;

public abstract class PublicNewsFeedBinding extends ViewDataBinding {
  @NonNull
  public final TextButton refreshButton;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final PrimaryButton postButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final DsTextView emptyText;

  /**
   * The progress bar is accepted in first position but not stored, so callers cannot reach it
   * through this type.
   */
  protected PublicNewsFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextButton refreshButton, RecyclerView feedList,
      PrimaryButton postButton, LinearLayout emptyLayout, DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshButton = refreshButton;
    this.feedList = feedList;
    this.postButton = postButton;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
  }

  @NonNull
  public static PublicNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component set on DataBindingUtil, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PublicNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated views are added to root or only use its layout
    // parameters.
    return ViewDataBinding.<PublicNewsFeedBinding>inflateInternal(inflater, R.layout.fragment_public_news_feed, root, attachToRoot, component);
  }
}
