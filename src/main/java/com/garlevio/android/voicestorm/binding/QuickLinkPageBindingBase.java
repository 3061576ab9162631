/*
 * Abstract data-binding base that holds the page's scroll container and the bindings of its two
 * included layouts, quick links and custom page, as final fields set once by the subclass
 * constructor.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/** Base binding for quick_link_page: the quick links above a custom page, both included layouts. */
public abstract class QuickLinkPageBindingBase extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final ViewCustomPageBinding customPage;
  @NonNull
  public final QuickLinksBinding quickLinks;

  /**
   * The included bindings arrive as arguments, so the subclass has to build them before it calls
   * this constructor.
   */
  protected QuickLinkPageBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , NestedScrollView scrollView, ViewCustomPageBinding customPage, QuickLinksBinding quickLinks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.customPage = customPage;
    this.quickLinks = quickLinks;
  }
}
