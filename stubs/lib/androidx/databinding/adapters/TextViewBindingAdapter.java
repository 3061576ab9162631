// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (artifact
// androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

/** The android:text binding adapters. */
public class TextViewBindingAdapter {
  private static final Map<TextView, TextWatcher> WATCHERS = new WeakHashMap<>();

  /** Leaves an equal text alone, so an EditText keeps its cursor while the user types. */
  public static void setText(TextView view, CharSequence text) {
    CharSequence old = view.getText();
    if (text == old || (text == null && old.length() == 0)) {
      return;
    }
    if (text instanceof Spanned ? text.equals(old) : TextUtils.equals(text, old)) {
      return;
    }
    view.setText(text);
  }

  public static String getTextString(TextView view) {
    return view.getText().toString();
  }

  /**
   * Replaces the watcher set by an earlier call; textAttrChanged hears of every text change (the one
   * caller gives no before/on/after callbacks).
   */
  public static void setTextWatcher(TextView view, BeforeTextChanged before, OnTextChanged on,
      AfterTextChanged after, InverseBindingListener textAttrChanged) {
    TextWatcher watcher = textAttrChanged == null ? null : new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
        textAttrChanged.onChange();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    TextWatcher old = watcher == null ? WATCHERS.remove(view) : WATCHERS.put(view, watcher);
    if (old != null) {
      view.removeTextChangedListener(old);
    }
    if (watcher != null) {
      view.addTextChangedListener(watcher);
    }
  }

  public interface BeforeTextChanged {
    void beforeTextChanged(CharSequence s, int start, int count, int after);
  }

  public interface OnTextChanged {
    void onTextChanged(CharSequence s, int start, int before, int count);
  }

  public interface AfterTextChanged {
    void afterTextChanged(Editable s);
  }
}
