/*
 * Binds the image-crop layout, whose LinearLayout root holds a crop container, a cropper view, a
 * crop overlay, an overlay circle and an image, with no bound variables. The constructor collects
 * six views into a slot array, hands five to ImageCropBinding and keeps the root itself.
 * dirtyFlags only records that a rebind is pending, because executeBindings clears it without
 * writing to any view.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;

public class ImageCropBindingImpl extends ImageCropBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Slot 0 is the root and these ids fill slots 1 to 5, which is why mapBindings is asked for
    // six slots.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.crop_container, 1);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.cropper_view, 2);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.crop_overlay_view, 3);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.overlay_circle, 4);
    viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.image, 5);
  }
  @NonNull
  private final LinearLayout cropContainer;

  public ImageCropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }
  private ImageCropBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are picked by id, not by argument order: the view with id crop_container is slot 1 and
    // goes to the base class, while the root in slot 0 goes into the private cropContainer field.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (CropOverlayView) bindings[3]
        , (CropperView) bindings[2]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[4]
        );
    this.cropContainer = (LinearLayout) bindings[0];
    this.cropContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  private  long dirtyFlags = 0xffffffffffffffffL;
}
