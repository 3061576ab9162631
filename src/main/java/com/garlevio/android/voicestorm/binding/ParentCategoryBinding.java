/*
 * Declares the binding for a parent category item built from item_parent_category: title and
 * description texts, a children layout and a subscribe button, tied to one bindable DsApiCategory.
 * A subclass implements setCategory and has the protected mCategory available to it. The header
 * layout passed to the constructor is not kept.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ParentCategoryBinding extends ViewDataBinding {
  @Bindable
  protected DsApiCategory mCategory;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout childrenLayout;

  @NonNull
  public final SubscriptionButton subscribeButton;

  protected ParentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView descriptionText, LinearLayout headerLayout, DsTextView titleText,
      LinearLayout childrenLayout, SubscriptionButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.childrenLayout = childrenLayout;
    this.subscribeButton = subscribeButton;
  }

  /**
   * Accepts null; what a null category shows is left to the implementing subclass.
   */
  public abstract void setCategory(@Nullable DsApiCategory category);

  @NonNull
  public static ParentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ParentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_parent_category; attachToRoot decides whether the views are added to root.
    return ViewDataBinding.<ParentCategoryBinding>inflateInternal(inflater, R.layout.item_parent_category, root, attachToRoot, component);
  }
}
