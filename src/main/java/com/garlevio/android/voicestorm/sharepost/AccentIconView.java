package com.garlevio.android.voicestorm.sharepost;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

/** An icon button of the share screen drawn in the community's accent colour. */
public class AccentIconView extends AppCompatImageView {
  public AccentIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAccentColor(@ColorInt Integer color) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
}
