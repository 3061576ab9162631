package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class AboutBinding extends ViewDataBinding {
  /**
   * Written only through setTextColor, which a subclass implements.
   */
  @Bindable
  protected Integer mTextColor;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final DsTextView versionText;

  @NonNull
  public final DsTextView copyrightText;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView title, ImageView logo, DsTextView versionText, DsTextView copyrightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.logo = logo;
    this.versionText = versionText;
    this.copyrightText = copyrightText;
  }

  public abstract void setTextColor(@Nullable Integer textColor);

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and attachToRoot false, so the caller must add the
    // root view to a hierarchy itself.
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, null, false,
        component);
  }
}
