/*
 * Keeps only the binding of the included footer. The back button, loading view, logo and community
 * name are passed to the constructor but are not stored.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;

/** Base binding for fragment_login_sso, the single-sign-on loading page, with its included footer. */
public abstract class BaseLoginSsoBinding extends ViewDataBinding {
  /**
   * The footer is an included layout, so this is its own binding and not a plain view.
   */
  @NonNull
  public final FooterBinding footer;

  protected BaseLoginSsoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , IconButton loginBack, FooterBinding footer, MultiDotLoadingView loadingView
      , LogoView communityLogo, DsTextView communityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
  }
}
