/*
 * Holds the decline screen's web view body, its title and the decline button, plus a fragment
 * variable that a concrete subclass receives through setFragment. inflate goes through
 * ViewDataBinding.inflateInternal with the default binding component, so the data binding mapper
 * chooses the concrete class for fragment_muc_decline.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;

/** Base binding for fragment_muc_decline: what declining means, and the button that declines. */
public abstract class MucDeclineBindingBase extends ViewDataBinding {
  @NonNull
  public final CustomWebView body;
  @NonNull
  public final DsTextView title;
  @NonNull
  public final PrimaryButton declineButton;

  @Bindable
  protected MUCActivity.MUCDeclineFragment mFragment;

  /**
   * The views are stored exactly as passed, so a subclass must give them in the order body, title,
   * button.
   */
  protected MucDeclineBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CustomWebView body, DsTextView title, PrimaryButton declineButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.title = title;
    this.declineButton = declineButton;
  }

  public abstract void setFragment(@Nullable MUCActivity.MUCDeclineFragment fragment);

  @NonNull
  public static MucDeclineBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component set globally with
    // DataBindingUtil.setDefaultComponent, or null if none was set.
    return ViewDataBinding.<MucDeclineBindingBase>inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
