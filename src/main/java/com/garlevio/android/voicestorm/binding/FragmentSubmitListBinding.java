/*
 * Abstract data-binding base for the submit-list fragment layout, exposing its root LinearLayout.
 * Both inflate overloads go through ViewDataBinding.inflateInternal with this layout resource, and
 * the shorter one supplies DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public abstract class FragmentSubmitListBinding extends ViewDataBinding {

  @NonNull public final LinearLayout rootLayout;

  /**
   * Only subclasses construct this, passing the view they already located for rootLayout.
   */
  protected FragmentSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  @NonNull public static FragmentSubmitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload lets callers pass their own binding component, which may be null.
   */
  @Deprecated
  @NonNull public static FragmentSubmitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentSubmitListBinding>inflateInternal(inflater, R.layout.fragment_submit_list, root, attachToRoot, bindingComponent);
  }
}
