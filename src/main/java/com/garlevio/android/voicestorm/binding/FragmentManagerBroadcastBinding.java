/*
 * Declares the typed view holder for the fragment_manager_broadcast layout, with two bindable
 * values whose setters a concrete subclass implements: an unread count and the owning
 * ManagerBroadcastFragment. The constructor keeps four of the six views it receives. inflate
 * builds an instance by inflating the layout through ViewDataBinding, and the shorter overload
 * supplies the default binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Binding for fragment_manager_broadcast; the list view is exposed as recyclerView, while
 * emptyTitle and progressLoading are accepted but not kept.
 */
public abstract class FragmentManagerBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final LinkButton linkButton;

  @NonNull
  public final LinearLayout emptyCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View overlay;

  /**
   * Boxed Integer: it starts null and can be set to null, which is distinct from a count of 0.
   */
  @Bindable
  protected Integer mUnreadCount;

  @Bindable
  protected ManagerBroadcastFragment mManagerBroadcastFragment;

  /**
   * Views arrive by position. linkButton and emptyCard come before the two views that are not
   * kept, and recyclerView and overlay come after them, so inserting a parameter shifts every
   * later argument.
   */
  protected FragmentManagerBroadcastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinkButton linkButton, LinearLayout emptyCard, DsTextView emptyTitle,
      ProgressBar progressLoading, RecyclerView recyclerView, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linkButton = linkButton;
    this.emptyCard = emptyCard;
    this.recyclerView = recyclerView;
    this.overlay = overlay;
  }

  public abstract void setUnreadCount(@Nullable Integer unreadCount);

  public abstract void setManagerBroadcastFragment(
      @Nullable ManagerBroadcastFragment managerBroadcastFragment);

  @NonNull
  public static FragmentManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must be the one this binding class belongs to, because inflateInternal's
    // result is returned as this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, component);
  }
}
