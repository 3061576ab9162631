package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * A community's custom page (web sections, documents, cards). When the feed hides it (display
 * hint), the web sections inside are paused, and resumed when it shows again.
 */
public class CustomPageView extends LinearLayout {
  public CustomPageView(Context context) {
    super(context);
  }

  public CustomPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDisplayHint(int hint) {
    super.onDisplayHint(hint);
    setWebViewsActive(this, hint == VISIBLE);
  }

  private static void setWebViewsActive(ViewGroup group, boolean active) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof WebView) {
        if (active) {
          ((WebView) child).onResume();
        } else {
          ((WebView) child).onPause();
        }
      } else if (child instanceof ViewGroup) {
        setWebViewsActive((ViewGroup) child, active);
      }
    }
  }
}
