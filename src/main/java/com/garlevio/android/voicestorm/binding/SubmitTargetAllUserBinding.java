/*
 * Declares the binding for the all-users submit target item: a DsApiCheckBox and its label, with
 * one bindable SubmitTarget variable. A subclass implements setTarget and has the protected
 * mTarget available to it. inflate creates the binding from item_submit_target_all_user through
 * ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;

public abstract class SubmitTargetAllUserBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final AppCompatTextView labelText;

  @Bindable
  protected com.garlevio.android.voicestorm.submit.target.SubmitTarget mTarget;

  protected SubmitTargetAllUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.labelText = labelText;
  }

  /**
   * Accepts null; how a null target is shown is up to the subclass.
   */
  public abstract void setTarget(@Nullable com.garlevio.android.voicestorm.submit.target.SubmitTarget target);

  @NonNull
  public static SubmitTargetAllUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubmitTargetAllUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubmitTargetAllUserBinding>inflateInternal(inflater, R.layout.item_submit_target_all_user, root, attachToRoot, component);
  }
}
