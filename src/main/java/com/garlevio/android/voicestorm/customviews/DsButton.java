package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;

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

  /** A background tint: the given colour, greyed while the button is disabled. */
  public static ColorStateList createTintList(Context context, Integer color) {
    return new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}},
        new int[] {ContextCompat.getColor(context, R.color.disabled), color});
  }
}
