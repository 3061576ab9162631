/*
 * Holds the check box and the item's view model. The concrete binding implements setViewModel, and
 * the name text is passed to the constructor but not kept.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel;

/** Base binding for item_submit_name: a check box kept in step with its view model's enabled flag. */
public abstract class BaseSubmitNameItemBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  /**
   * Null until setViewModel runs; the subclass reads it when it rebinds.
   */
  @Nullable
  protected SubmitNameItemViewModel mViewModel;

  protected BaseSubmitNameItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsApiCheckBox checkBox, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  public abstract void setViewModel(@Nullable SubmitNameItemViewModel viewModel);
}
