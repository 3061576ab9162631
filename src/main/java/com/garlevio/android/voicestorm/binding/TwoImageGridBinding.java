/*
 * Holds the two image views of a two-image gallery. There are no variables or observables, so it
 * never requests a rebind and hasPendingBindings is always false.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Binding of include_image_gallery_two: 2 image views, nothing bound. */
public class TwoImageGridBinding extends ViewDataBinding {
  @NonNull public final ImageView firstImage;
  @NonNull public final ImageView secondImage;

  public TwoImageGridBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    firstImage = root.findViewById(R.id.image_gallery_two_first);
    secondImage = root.findViewById(R.id.image_gallery_two_second);
    root.setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static TwoImageGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates without attaching, then adds the view to root itself when attachToRoot is true, so
    // root must be non-null in that case.
    View view = inflater.inflate(R.layout.include_image_gallery_two, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return new TwoImageGridBinding(null, view);
  }

  /**
   * Empty because there is no dirty state to reset, so the constructor never queues a pass.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
