package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/**
 * Base for the debug screen binding; a generated subclass implements setDebugModel and the binding
 * logic.
 */
public abstract class ActivityDebugBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchFirst;

  @NonNull
  public final android.widget.EditText editText;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchSecond;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchThird;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView textFirst;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView textSecond;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @Bindable
  protected com.garlevio.android.voicestorm.debug.DebugSettings debugModel;

  /**
   * The constructor takes more views than it stores; parameters without a field are dropped, so
   * callers cannot reach them through this class.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View banner, com.garlevio.dscore.ui.components.DsTextView buttonDebugSettings, androidx.appcompat.widget.SwitchCompat switchFirst, com.garlevio.dscore.ui.components.DsTextView description
    , android.widget.EditText editText, androidx.appcompat.widget.SwitchCompat switchSecond, com.garlevio.dscore.ui.components.DsTextView ifBannerUrl, androidx.appcompat.widget.SwitchCompat switchThird, android.view.View boxerEmailDivider
    , com.garlevio.dscore.ui.components.DsTextView boxerEmailLabel, com.garlevio.dscore.ui.components.DsTextView textFirst, com.garlevio.dscore.ui.components.DsTextView textSecond, android.widget.LinearLayout contentLayout
    , android.widget.HorizontalScrollView ifBannerUpdate, com.garlevio.dscore.ui.components.DsTextView ifDebugUpdate, com.garlevio.dscore.ui.components.DsTextView permalinkSwitch, com.garlevio.dscore.ui.components.DsTextView switchSwipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchFirst = switchFirst;
    this.editText = editText;
    this.switchSecond = switchSecond;
    this.switchThird = switchThird;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.contentLayout = contentLayout;
  }

  /**
   * Subclasses store the model into debugModel and schedule a rebind.
   */
  public abstract void setDebugModel(@Nullable com.garlevio.android.voicestorm.debug.DebugSettings DebugModel);

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while activity_debug is the layout whose generated binding extends this
    // class.
    return (ActivityDebugBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }
}
