/*
 * Holds the five views of the image crop layout as public final fields, which the protected
 * constructor sets once from a concrete subclass. The static inflate goes through DataBindingUtil,
 * which builds the binding for R.layout.image_crop. Callers then reach the container, cropper,
 * overlay, result image and loading view through these fields instead of looking them up.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;

/** Base binding for image_crop: the cropper with its overlay, the cropped result and the loading view. */
public abstract class ImageCropBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout cropContainer;
  @NonNull
  public final CropOverlayView cropOverlay;
  @NonNull
  public final CropperView cropImageView;
  @NonNull
  public final ImageView croppedImageView;
  @NonNull
  public final RelativeLayout loadingView;

  /**
   * Arguments are positional. A subclass must pass each view in its matching slot, and the first
   * three go straight to ViewDataBinding.
   */
  protected ImageCropBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout cropContainer,
      CropOverlayView cropOverlay, CropperView cropImageView, ImageView croppedImageView, RelativeLayout loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropContainer = cropContainer;
    this.cropOverlay = cropOverlay;
    this.cropImageView = cropImageView;
    this.croppedImageView = croppedImageView;
    this.loadingView = loadingView;
  }

  @NonNull
  public static ImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The result type is inferred from this method's return type, so the layout's binding must be
    // an ImageCropBinding.
    return DataBindingUtil.inflate(inflater, R.layout.image_crop, root, attachToRoot);
  }
}
