package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationActivity;

/**
 * Base binding for item_nav_menu_view, one bottom tab: icon and label in the item's colour, the
 * badge text while there is one, and the item itself as the root's tag.
 */
public abstract class ItemNavMenuViewBinding extends ViewDataBinding {
  @Nullable
  protected NavigationActivity.NavItem mItem;

  protected ItemNavMenuViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable NavigationActivity.NavItem item);
}
