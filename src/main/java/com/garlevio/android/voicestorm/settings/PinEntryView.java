/*
 * Sets numeric input and a length filter in the constructor, so typed or pasted text stops at
 * DIGITS characters. onTextChanged then checks the length after every edit and hands the full text
 * to the listener that was set last.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A field for a PIN of DIGITS digits; the listener gets the PIN once the last digit is typed. */
public class PinEntryView extends AppCompatEditText {
  public static final int DIGITS = 6;

  public interface OnPinEnteredListener {
    void onPinEntered(String pin);
  }

  private OnPinEnteredListener listener;

  public PinEntryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setInputType(InputType.TYPE_CLASS_NUMBER);
    setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
  }

  public void setOnPinEnteredListener(OnPinEnteredListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // Fires on every change that leaves exactly DIGITS characters, so deleting a digit and typing
    // it again calls the listener a second time. When no listener is set, the completed PIN is
    // dropped.
    if (listener != null && text.length() == DIGITS) listener.onPinEntered(text.toString());
  }
}
