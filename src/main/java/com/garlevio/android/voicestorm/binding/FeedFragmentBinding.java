/*
 * Declares the views of the feed layout as public fields set once in the constructor: a feed list,
 * its container, a loading bar and an empty-state container. The static inflate methods inflate
 * that layout and return its binding. The three-argument overload passes the default binding
 * component to the four-argument one.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;

public abstract class FeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final FrameLayout emptyContainer;

  protected FeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView feedList, FrameLayout feedContainer, ProgressBar loadingBar,
      FrameLayout emptyContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.feedContainer = feedContainer;
    this.loadingBar = loadingBar;
    this.emptyContainer = emptyContainer;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root can still be given so the inflated view gets layout parameters
    // that suit it; the caller then adds the root view itself.
    return ViewDataBinding.<FeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }
}
