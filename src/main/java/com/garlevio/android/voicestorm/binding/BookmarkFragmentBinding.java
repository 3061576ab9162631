/*
 * Holds the bookmark list, the empty-state container and its image. inflate creates the layout
 * from bookmark_fragment using the default binding component. Callers choose between the list and
 * emptyView themselves, since this class binds no data.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for bookmark_fragment: the bookmark list, or the empty state when there is none. */
public abstract class BookmarkFragmentBinding extends ViewDataBinding {
  /**
   * The list of bookmarks; its adapter and layout manager are set outside this class.
   */
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * The empty-state container; its hint and text views go to the constructor but are not stored.
   */
  @NonNull
  public final LinearLayout emptyView;
  @NonNull
  public final ImageView emptyStateImage;

  protected BookmarkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout container, RecyclerView recyclerView, LinearLayout emptyView, DsTextView emptyStateHint
      , ImageView emptyStateImage, DsTextView emptyStateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.emptyStateImage = emptyStateImage;
  }

  @NonNull
  public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the returned root is not yet added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_fragment, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
