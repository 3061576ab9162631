/*
 * Looks up the preview and remove images on the root. On each binding pass it wires their clicks
 * to the submit-post fragment. Setting the fragment or the media item marks the whole binding
 * dirty and requests a rebind. The pass reads the fragment once and installs or clears both
 * listeners together. The media item is stored, but the pass does not read it.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.model.MediaItem;

/** Binding of include_single_media: tapping the preview opens it, the cross removes the media. */
public class IncludeSingleMediaBindingImpl extends IncludeSingleMediaBinding {
  private long dirtyFlags = -1L;

  public IncludeSingleMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, (ImageView) root.findViewById(R.id.single_media_preview),
        (ImageView) root.findViewById(R.id.single_media_remove));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setSubmitPostFragment(@Nullable ManagerSubmitPostFragment submitPostFragment) {
    // Any call schedules a full pass, even with the same fragment.
    this.submitPostFragment = submitPostFragment;
    invalidateAll();
  }

  @Override
  public void setMediaItem(@Nullable MediaItem mediaItem) {
    // executeBindings does not read mediaItem, but storing it still triggers a pass.
    this.mediaItem = mediaItem;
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    // Copying the field into a local makes both lambdas capture the same fragment, even if
    // setSubmitPostFragment runs again before a tap.
    ManagerSubmitPostFragment fragment = submitPostFragment;
    // With no fragment the listener is set to null, so an earlier fragment's handler is dropped
    // rather than left on the view.
    previewImage.setOnClickListener(fragment == null ? null : v -> fragment.previewImage());
    removeImage.setOnClickListener(fragment == null ? null : v -> fragment.clearMedia());
  }
}
