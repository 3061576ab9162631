// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (artifact
// androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The android:background and android:paddingStart binding adapters. */
public class ViewBindingAdapter {
  public static void setBackground(View view, Drawable drawable) {
    view.setBackground(drawable);
  }

  /** paddingStart in pixels, rounded; the other paddings are kept. */
  public static void setPaddingStart(View view, float paddingStart) {
    view.setPaddingRelative(Math.round(paddingStart), view.getPaddingTop(), view.getPaddingEnd(),
        view.getPaddingBottom());
  }
}
