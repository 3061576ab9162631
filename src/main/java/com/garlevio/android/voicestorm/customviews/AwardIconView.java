/*
 * Crops its image to fill the view and clips the view to an oval outline sized from its current
 * width and height, so a square view shows a circle.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An award's icon, shown in a circle. */
public class AwardIconView extends AppCompatImageView {
  public AwardIconView(Context context) {
    this(context, null);
  }

  public AwardIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_CROP);
    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
      }
    });
    // Without clipping, the outline would only shape the shadow, not the drawn image.
    setClipToOutline(true);
  }
}
