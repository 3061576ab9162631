package com.garlevio.barcode.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The scanner's prompt chip: a text with an optional icon on its left. */
public class PromptButton extends AppCompatTextView {
  public PromptButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setLeftIconDrawable(@Nullable Drawable drawable) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
  }

  public void setLeftIconDrawableMarginRight(int px) {
    setCompoundDrawablePadding(px);
  }
}
