/*
 * Holds typed references to the views of the email setting layout: an email input with its clear
 * button, a send-PIN button, a PIN entry, and separate success and failure panels with their
 * texts. A subclass finds the views and passes them to the constructor, which stores each one once
 * in a public final field. The static inflate methods build an instance from
 * R.layout.fragment_email_setting through the data binding library, with the two-argument form
 * supplying the default component.
 */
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

public abstract class BaseEmailVerificationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout verificationContainer;

  @NonNull
  public final Button sendPinButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final DsTextView successText;

  @NonNull
  public final LinearLayout failureLayout;

  @NonNull
  public final PinEntryView pinEntry;

  @NonNull
  public final Button clearEmailButton;

  @NonNull
  public final DsTextView failureText;

  /**
   * The parameter order (container, failureLayout, failureText, ...) differs from the field order.
   * Subclasses must pass views in this order, or two views of the same type, such as the two
   * Buttons, get swapped without any error.
   */
  protected BaseEmailVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout failureLayout, DsTextView failureText,
      LinearLayout successLayout, DsTextView successText, Button clearEmailButton, EditText emailInput,
      PinEntryView pinEntry, Button sendPinButton, LinearLayout verificationContainer) {
    // The local field count goes to ViewDataBinding, which uses it to size its table of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.failureLayout = failureLayout;
    this.failureText = failureText;
    this.successLayout = successLayout;
    this.successText = successText;
    this.clearEmailButton = clearEmailButton;
    this.emailInput = emailInput;
    this.pinEntry = pinEntry;
    this.sendPinButton = sendPinButton;
    this.verificationContainer = verificationContainer;
  }

  @NonNull
  public static BaseEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so a caller that never sets one gets the same
    // result as calling the four-argument overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class, so the
    // layout's binding class must extend BaseEmailVerificationBinding.
    return ViewDataBinding.<BaseEmailVerificationBinding>inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, component);
  }
}
