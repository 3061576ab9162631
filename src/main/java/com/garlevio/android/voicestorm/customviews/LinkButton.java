/*
 * Styles a button as underlined link text.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Borderless button drawn as an underlined link. */
public class LinkButton extends AppCompatButton {
  public LinkButton(Context context) {
    this(context, null);
  }

  public LinkButton(Context context, AttributeSet attrs) {
    // Borderless style drops the background; OR-ing in the underline keeps other paint flags; no
    // all caps keeps the text's case.
    super(context, attrs, android.R.attr.borderlessButtonStyle);
    setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    setAllCaps(false);
  }
}
