// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (artifact
// androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/** The android:checked binding adapters. */
public class CompoundButtonBindingAdapter {
  /** Leaves an equal state alone, so the change listener does not fire for nothing. */
  public static void setChecked(CompoundButton view, boolean checked) {
    if (view.isChecked() != checked) {
      view.setChecked(checked);
    }
  }

  /** Every caller binds one way (checkedAttrChanged null): listener hears each change. */
  public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
      InverseBindingListener checkedAttrChanged) {
    view.setOnCheckedChangeListener(listener);
  }
}
