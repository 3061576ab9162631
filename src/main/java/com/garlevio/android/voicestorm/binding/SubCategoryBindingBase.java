/*
 * Holds the views of one sub-category row for a data-binding layout, and leaves binding a
 * DsApiCategory into them to subclasses through setCategory.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiCategory;

/** Base binding for item_sub_category: a sub-category's name, description and subscribe button. */
public abstract class SubCategoryBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView categoryName;
  @NonNull
  public final SubscriptionButton subscribeButton;

  /**
   * Last category given to the binding, null until a subclass stores one; the base class never
   * writes it.
   */
  @Nullable
  protected DsApiCategory mCategory;

  /**
   * Only categoryName and subscribeButton are kept as fields. lineTop, description and
   * subCategoryLayout are accepted but not stored, so reaching them needs a lookup on the root.
   */
  protected SubCategoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , View lineTop, DsTextView description, LinearLayout subCategoryLayout, DsTextView categoryName
      , SubscriptionButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryName = categoryName;
    this.subscribeButton = subscribeButton;
  }

  public abstract void setCategory(@Nullable DsApiCategory category);
}
