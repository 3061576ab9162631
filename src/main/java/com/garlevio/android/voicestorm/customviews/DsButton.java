package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's themed button (a TextView, so text helpers take it too). */
public class DsButton extends AppCompatButton {
  public DsButton(Context context) {
    super(context);
  }

  public DsButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DsButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
