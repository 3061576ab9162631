// Stand-in for com.red5pro.streaming.view.R5VideoView (Red5 Pro Android streaming SDK, a vendor
// library no registry serves): the live stream layout's video surface, showing nothing.
package com.red5pro.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class R5VideoView extends FrameLayout {
  public R5VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
