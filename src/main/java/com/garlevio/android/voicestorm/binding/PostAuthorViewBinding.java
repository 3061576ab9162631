package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for the post author view (an included layout found by its id). */
public final class PostAuthorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PostAuthorViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostAuthorViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PostAuthorViewBinding(rootView);
  }
}
