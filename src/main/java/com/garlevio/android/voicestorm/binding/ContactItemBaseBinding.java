package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_contact: a phone contact row: picture, name, e-mail and invited check box. */
public abstract class ContactItemBaseBinding extends ViewDataBinding {
  protected ContactItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView email
      , android.widget.CheckBox invited
      , com.garlevio.dscore.ui.components.DsTextView name
      , android.widget.ImageView profileImage) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
