/*
 * Declares the views of the discussion comments layout as public fields set once in the
 * constructor: a comment list, an empty-state text, and two progress bars for the first load and
 * for paging. The static inflate methods inflate that layout and return its binding. The
 * three-argument overload passes the default binding component to the four-argument one.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class DiscussionCommentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar pagingBar;

  protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentList, DsTextView emptyText, ProgressBar loadingBar,
      ProgressBar pagingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentList = commentList;
    this.emptyText = emptyText;
    this.loadingBar = loadingBar;
    this.pagingBar = pagingBar;
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters and the caller adds the view.
    return ViewDataBinding.<DiscussionCommentsBinding>inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, component);
  }
}
