/*
 * Adds nothing to CollapsingToolbarLayout: each of its three constructors passes its arguments
 * straight to the matching superclass constructor, so it inflates from layout XML just as the base
 * class does.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/** The collapsing toolbar of activity_layout (HelperActivity sets its scroll flags). */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {
  public MyCollapsingToolbarLayout(Context context) {
    super(context);
  }

  public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
