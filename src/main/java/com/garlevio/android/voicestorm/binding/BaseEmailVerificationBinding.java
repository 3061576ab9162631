package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.settings.PinEntryView;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Abstract holder for the views of fragment_email_setting. A subclass supplies the instances, and
 * inflate returns whichever subclass inflateInternal builds.
 */
public abstract class BaseEmailVerificationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final DsTextView emailText;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final PinEntryView pinEntry;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final DsTextView titleText;

  /**
   * The parameter order (container, pinLayout, titleText, ...) differs from the field order.
   * Subclasses must pass views in this order, or two views of the same type, such as the two
   * Buttons, get swapped without any error.
   */
  protected BaseEmailVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout pinLayout, DsTextView titleText, LinearLayout emailLayout,
      DsTextView emailText, Button saveButton, EditText emailInput, PinEntryView pinEntry, Button cancelButton,
      LinearLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.pinLayout = pinLayout;
    this.titleText = titleText;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.saveButton = saveButton;
    this.emailInput = emailInput;
    this.pinEntry = pinEntry;
    this.cancelButton = cancelButton;
    this.buttonLayout = buttonLayout;
  }

  @NonNull
  public static BaseEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the app-wide default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseEmailVerificationBinding>inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, component);
  }
}
