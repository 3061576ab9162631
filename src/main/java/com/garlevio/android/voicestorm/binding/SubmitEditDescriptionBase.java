/*
 * Base binding for the description editor layout; the EditText argument is accepted but not kept
 * as a field, so only the component, root and field count reach the superclass.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for fragment_submit_edit_description: the post description editor. */
public abstract class SubmitEditDescriptionBase extends ViewDataBinding {
  protected SubmitEditDescriptionBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.EditText content) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
