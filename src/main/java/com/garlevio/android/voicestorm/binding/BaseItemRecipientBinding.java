/*
 * Wraps a recipient row: it exposes the nested binding of the included member layout and the row's
 * check box. The static inflate method creates the row from item_recipient using the default
 * binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Base binding for item_recipient: a member row (the included item_user) with its check box. */
public abstract class BaseItemRecipientBinding extends ViewDataBinding {
  /**
   * The binding of the included item_user layout; the member's own views are reached through it.
   */
  @NonNull
  public final ItemUserBinding itemUser;
  @NonNull
  public final CheckBox checkBox;

  protected BaseItemRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ItemUserBinding itemUser, CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemUser = itemUser;
    this.checkBox = checkBox;
  }

  @NonNull
  public static BaseItemRecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
