/*
 * Holds the views of the item_survey_option layout together with two bindable values, a survey
 * question type and a DsApiOption. Setting either value is left to subclasses through abstract
 * setters. Only reading the option is implemented here. Two static inflate methods build an
 * instance through ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SurveyOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final EditText answerEditText;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final DsTextView labelText;

  @Bindable
  protected DsApiEnums.SurveyQuestionTypeEnum mQuestionType;

  /**
   * mOption stays null until a subclass setter assigns it, and getOption returns it as is, null
   * included.
   */
  @Bindable
  protected DsApiOption mOption;

  /**
   * Argument order fixes which view each field gets. optionLayout is filled from the
   * editTextLayout argument, the fifth view passed, not from a parameter of its own name.
   */
  protected SurveyOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout checkBoxLayout, ImageView iconImage, EditText answerEditText,
      LinearLayout editTextLayout, ImageView actionImage, FrameLayout layout,
      RadioButton radioButton, Spinner spinner, DsTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.iconImage = iconImage;
    this.answerEditText = answerEditText;
    this.optionLayout = editTextLayout;
    this.actionImage = actionImage;
    this.radioButton = radioButton;
    this.spinner = spinner;
    this.labelText = labelText;
  }

  /**
   * Abstract, like setOption, so each subclass decides how the question type reaches the check
   * box, radio button, spinner and text views.
   */
  public abstract void setQuestionType(
      @Nullable DsApiEnums.SurveyQuestionTypeEnum questionType);

  @Nullable
  public DsApiOption getOption() {
    return this.mOption;
  }

  public abstract void setOption(@Nullable DsApiOption option);

  @NonNull
  public static SurveyOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. root only supplies layout parameters unless
    // attachToRoot is true, in which case the view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_survey_option and casts the result. The cast throws ClassCastException if that
    // layout's binding is of another type.
    return (SurveyOptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_survey_option, root, attachToRoot, component);
  }
}
