/*
 * Holds the three ImageViews of the include_image_gallery_three layout and inflates that layout
 * through ViewDataBinding.inflateInternal. It declares no bindable values of its own.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public abstract class ThreeImageGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  protected ThreeImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imagePrimary, ImageView imageSecondary, ImageView imageTertiary) {
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters are renamed on assignment: imagePrimary goes to imageOne, imageSecondary to
    // imageTwo and imageTertiary to imageThree. Argument order alone decides which view each field
    // holds.
    this.imageOne = imagePrimary;
    this.imageTwo = imageSecondary;
    this.imageThree = imageTertiary;
  }

  @NonNull
  public static ThreeImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ThreeImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this layout is not a
    // ThreeImageGridBinding.
    return (ThreeImageGridBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_three, root, attachToRoot, component);
  }
}
