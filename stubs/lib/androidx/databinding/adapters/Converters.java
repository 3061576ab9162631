// Stand-in for androidx.databinding.adapters.Converters (artifact
// androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/** Binding conversions: a colour bound where a Drawable is expected. */
public class Converters {
  public static ColorDrawable convertColorToDrawable(int color) {
    return new ColorDrawable(color);
  }
}
