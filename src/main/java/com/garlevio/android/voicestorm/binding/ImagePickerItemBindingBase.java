package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_image_picker: a picked-image cell: image, overlay and check box. */
public abstract class ImagePickerItemBindingBase extends ViewDataBinding {
  protected ImagePickerItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.android.voicestorm.customviews.DsApiCheckBox checkBox
      , android.widget.ImageView itemView
      , android.widget.ImageView layer) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
