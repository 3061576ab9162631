/*
 * Wraps a single root view with no child lookups and returns it unchanged from getRoot.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for a post's embedded view (an optional included layout). */
public final class EmbeddedViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private EmbeddedViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedViewBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EmbeddedViewBinding(rootView);
  }
}
