package com.garlevio.dscore.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Labelled text field with error text. The layout's android:inputType goes to the inner field;
 * the hint, error and enabled state are the TextInputLayout's own.
 */
public class TextInput extends TextInputLayout {
  private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  private final TextInputEditText editText;

  public TextInput(Context context) {
    this(context, null);
  }

  public TextInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    editText = new TextInputEditText(getContext());
    if (attrs != null) {
      editText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", EditorInfo.TYPE_CLASS_TEXT));
    }
    addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public CharSequence getText() {
    return editText.getText();
  }

  public void setText(CharSequence text) {
    editText.setText(text);
  }

  /** Calls action with the new text after every change. */
  public void doWhenTextChanges(final Function1<? super CharSequence, Unit> action) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        action.invoke(s);
      }
    });
  }

  /** Shows the keyboard's Go key and calls action when it is pressed. */
  public void onKeyboardGo(final Function0<?> action) {
    editText.setImeOptions(EditorInfo.IME_ACTION_GO);
    editText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId != EditorInfo.IME_ACTION_GO) {
        return false;
      }
      action.invoke();
      return true;
    });
  }
}
