/*
 * Lets callers set or clear a centred overlay drawable over an image by resource id.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/** ImageView that draws an overlay icon (play, live, YouTube) centred over its image. */
public class ForegroundImageView extends AppCompatImageView {
  public ForegroundImageView(Context context) {
    this(context, null);
  }

  public ForegroundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setForegroundGravity(Gravity.CENTER);
  }

  public void setForegroundResource(@DrawableRes int resId) {
    // A resource id of 0 removes the overlay; any other id is loaded through ContextCompat with
    // the view's context.
    setForeground(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
  }
}
