/*
 * Declares the binding surface for the debug screen layout: typed, non-null references to the
 * settings switches, the environment URL field, the log text views and the sphere container, plus
 * a bindable DebugSettings model. The static inflate methods get an instance by handing
 * R.layout.activity_debug to ViewDataBinding.inflateInternal. The constructor receives a view for
 * each part of that layout but keeps only the ones callers need.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public abstract class ActivityDebugBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat invalidSslSwitch;

  @NonNull
  public final android.widget.EditText environmentUrlInput;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat copyPasteSwitch;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat boxerEmailSwitch;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView logCountText;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView showLogText;

  @NonNull
  public final android.widget.LinearLayout sphereContainer;

  @Bindable
  protected com.garlevio.android.voicestorm.debug.DebugSettings debugModel;

  /**
   * Takes one argument per view in the layout, in a fixed positional order that the concrete
   * subclass must match. The first three arguments go to ViewDataBinding, and only seven of the
   * view arguments are kept as fields.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View allowInvalidSslDivider, com.garlevio.dscore.ui.components.DsTextView allowInvalidSslLabel, androidx.appcompat.widget.SwitchCompat invalidSslSwitch, com.garlevio.dscore.ui.components.DsTextView authHostTitle
    , android.widget.EditText environmentUrlInput, androidx.appcompat.widget.SwitchCompat copyPasteSwitch, com.garlevio.dscore.ui.components.DsTextView disableCopyPasteLabel, androidx.appcompat.widget.SwitchCompat boxerEmailSwitch, android.view.View boxerEmailDivider
    , com.garlevio.dscore.ui.components.DsTextView boxerEmailLabel, com.garlevio.dscore.ui.components.DsTextView logCountText, com.garlevio.dscore.ui.components.DsTextView showLogText, android.widget.LinearLayout sphereContainer
    , android.widget.HorizontalScrollView sphereContainerScroll, com.garlevio.dscore.ui.components.DsTextView titleDiagnostics, com.garlevio.dscore.ui.components.DsTextView titleEnvironment, com.garlevio.dscore.ui.components.DsTextView titleSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.invalidSslSwitch = invalidSslSwitch;
    this.environmentUrlInput = environmentUrlInput;
    this.copyPasteSwitch = copyPasteSwitch;
    this.boxerEmailSwitch = boxerEmailSwitch;
    this.logCountText = logCountText;
    this.showLogText = showLogText;
    this.sphereContainer = sphereContainer;
  }

  /**
   * Subclasses store the model into debugModel and schedule a rebind.
   */
  public abstract void setDebugModel(@Nullable com.garlevio.android.voicestorm.debug.DebugSettings DebugModel);

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the app-wide default DataBindingComponent from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding class registered for
    // R.layout.activity_debug. As with LayoutInflater, when attachToRoot is false the root only
    // supplies layout parameters.
    return (ActivityDebugBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }
}
