/*
 * Abstract data-binding base for the quick links strip; its constructor forwards only the binding
 * component, root view and local field count to ViewDataBinding and keeps no view fields.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for view_quick_link: the quick links strip under its title. */
public abstract class QuickLinksBinding extends ViewDataBinding {
  protected QuickLinksBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsTextView title, LinearLayout parentLayout, QuickLinkView quickLinkView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
