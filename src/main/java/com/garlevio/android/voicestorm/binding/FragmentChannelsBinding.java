/*
 * Declares the typed view holder for the fragment_channels layout, with three of its views as
 * public fields and a bindable ChannelsFragment whose setter a concrete subclass implements.
 * Callers get an instance through inflate, which inflates the layout through ViewDataBinding and
 * returns the binding created for it. The three-argument overload passes DataBindingUtil's default
 * component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FragmentChannelsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final Button actionButton;

  /**
   * Starts null; only subclass code can assign it, because the setter is abstract here.
   */
  @Bindable
  protected ChannelsFragment mChannelsFragment;

  /**
   * Receives seven views by position but keeps only container, selectCheckBox and actionButton, so
   * the other four cannot be reached through this class.
   */
  protected FragmentChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView toolbarTitle, LinearLayout container, FrameLayout loadingIndicator,
      ScrollView channelListLayout, FrameLayout summaryFooter, CheckBox selectCheckBox,
      Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.selectCheckBox = selectCheckBox;
    this.actionButton = actionButton;
  }

  public abstract void setChannelsFragment(@Nullable ChannelsFragment channelsFragment);

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channels, root, attachToRoot, component);
  }
}
