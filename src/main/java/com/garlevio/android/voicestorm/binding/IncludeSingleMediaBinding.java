/*
 * Declares the typed view holder for the include_single_media layout, with a preview image, a
 * remove image and two bindable inputs: the ManagerSubmitPostFragment and a MediaItem. Subclasses
 * implement both setters. inflate creates an instance by inflating the layout through
 * ViewDataBinding, and the shorter overload supplies the default binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.model.MediaItem;

public abstract class IncludeSingleMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView removeImage;

  /**
   * Both bindable fields start null and are assigned only by subclass code, because their setters
   * are abstract here.
   */
  @Bindable
  protected ManagerSubmitPostFragment submitPostFragment;

  @Bindable
  protected MediaItem mediaItem;

  /**
   * previewImage and removeImage share a type, so only their order in the argument list decides
   * which field gets which view.
   */
  protected IncludeSingleMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView previewImage, ImageView removeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.removeImage = removeImage;
  }

  public abstract void setSubmitPostFragment(
      @Nullable ManagerSubmitPostFragment submitPostFragment);

  public abstract void setMediaItem(@Nullable MediaItem mediaItem);

  @NonNull
  public static IncludeSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static IncludeSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_single_media, root, attachToRoot, component);
  }
}
