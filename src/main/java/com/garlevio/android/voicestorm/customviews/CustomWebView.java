package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView that shows an embed's HTML (such as a video player's iframe). */
public class CustomWebView extends WebView {
  public CustomWebView(Context context) {
    super(context);
  }

  public CustomWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void loadContent(String html) {
    loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
  }
}
