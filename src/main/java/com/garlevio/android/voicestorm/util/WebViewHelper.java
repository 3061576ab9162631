package com.garlevio.android.voicestorm.util;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.CustomWebView;

/** Creates and feeds the web views of posts and media. */
public class WebViewHelper {

  /**
   * A web view added to the parent at full width, or null when the device can't make one (no
   * WebView package installed or being updated).
   */
  @Nullable public static CustomWebView createWebView(ViewGroup parent) {
    try {
      CustomWebView webView = new CustomWebView(parent.getContext());
      parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      return webView;
    } catch (RuntimeException e) {
      Log.w("WebViewHelper", "createWebView: no web view", e);
      return null;
    }
  }

  public static void loadHtml(WebView webView, String html) {
    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
  }

  /** Stops the page and leaves the view blank, with no history. */
  public static void clear(WebView webView) {
    webView.stopLoading();
    webView.loadUrl("about:blank");
    webView.clearHistory();
  }
}
