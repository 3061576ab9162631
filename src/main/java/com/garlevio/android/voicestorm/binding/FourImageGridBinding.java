/*
 * Data binding for the four-image gallery layout that skips mapBindings. Its constructor finds the
 * four image views by id directly, and every binding hook is empty because nothing is bound.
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

/** Binding of include_image_gallery_four: 4 image views, nothing bound. */
public class FourImageGridBinding extends ViewDataBinding {
  @NonNull public final ImageView firstImage;
  @NonNull public final ImageView secondImage;
  @NonNull public final ImageView thirdImage;
  @NonNull public final ImageView fourthImage;

  public FourImageGridBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    firstImage = root.findViewById(R.id.image_gallery_four_first);
    secondImage = root.findViewById(R.id.image_gallery_four_second);
    thirdImage = root.findViewById(R.id.image_gallery_four_third);
    fourthImage = root.findViewById(R.id.image_gallery_four_fourth);
    // Clears the root's tag before setRootTag stores this binding there.
    root.setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static FourImageGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflated detached, using the parent for layout params, then added by hand when attachToRoot
    // is true. A null root with attachToRoot true throws at addView.
    View view = inflater.inflate(R.layout.include_image_gallery_four, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    // Passes a null binding component, which the constructor hands straight to the base class.
    return new FourImageGridBinding(null, view);
  }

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
