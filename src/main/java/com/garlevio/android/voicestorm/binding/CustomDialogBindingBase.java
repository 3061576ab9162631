/*
 * Abstract data binding for the custom dialog layout. Of the five views its constructor receives,
 * only the secondary button is kept as a field.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for custom_dialog_view: image, title, message and the two dialog buttons. */
public abstract class CustomDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final DsButton secondaryButton;

  /**
   * imageView, messageView, positiveButton and titleView are accepted but not stored, so
   * subclasses can reach them only through their own references.
   */
  protected CustomDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView imageView, DsTextView messageView, DsButton secondaryButton, DsButton positiveButton
      , DsTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondaryButton = secondaryButton;
  }
}
