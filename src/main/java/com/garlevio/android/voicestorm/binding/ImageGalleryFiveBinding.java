/*
 * Finds the five gallery images, the overlay view and the "more" text on the root and hands them
 * to FiveImageGridBinding. It binds no variables or expressions. A binding pass only clears the
 * dirty flag that the constructor sets through invalidateAll.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding of include_image_gallery_five: five image views, the overflow shade and its count. */
public class ImageGalleryFiveBinding extends FiveImageGridBinding {
  /**
   * -1L sets every bit, so the binding counts as pending from construction until the first pass.
   */
  private long dirtyFlags = -1L;

  public ImageGalleryFiveBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Arguments are positional. The overlay and the more text come between the third and fourth
    // image, and reordering them would hand views to the wrong superclass parameters.
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.image_gallery_five_1),
        (ImageView) root.findViewById(R.id.image_gallery_five_2),
        (ImageView) root.findViewById(R.id.image_gallery_five_3),
        root.findViewById(R.id.image_gallery_five_overlay),
        (ImageView) root.findViewById(R.id.image_gallery_five_4),
        (DsTextView) root.findViewById(R.id.image_gallery_five_more),
        (ImageView) root.findViewById(R.id.image_gallery_five_5));
    // Clears the tag the data binding inflater leaves on the root before the binding is stored on
    // it.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false reports that no variable id is recognised.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to push to the views. Zeroing the flag is all a pass does, and afterwards
    // hasPendingBindings returns false.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
