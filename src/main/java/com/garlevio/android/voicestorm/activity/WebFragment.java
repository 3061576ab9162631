/*
 * Builds a FrameLayout holding a WebView from WebViewHelper, with JavaScript on, and loads the
 * HTML argument when present, else the URL argument. The client may be set before or after the
 * view exists; it is kept in a field and applied when the view is made.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.BaseWebViewClient;
import com.garlevio.android.voicestorm.util.WebViewHelper;

/** Shows a web page, or an HTML document, in a web view. */
public class WebFragment extends HelperFragment {
  private static final String KEY_URL = "com.garlevio.android.voicestorm.PostUrl";
  private static final String KEY_HTML = "com.garlevio.android.voicestorm.Html";

  private WebView webView;
  /**
   * Replaced by setWebViewClient, and kept so a view made later gets it too.
   */
  private WebViewClient client = new BaseWebViewClient();

  public static WebFragment newInstance(String url, String html) {
    WebFragment f = new WebFragment();
    Bundle args = new Bundle();
    args.putString(KEY_URL, url);
    args.putString(KEY_HTML, html);
    f.setArguments(args);
    return f;
  }

  public void setWebViewClient(WebViewClient webViewClient) {
    client = webViewClient;
    // Before onCreateView or after onDestroyView there is no view, so the client is only stored.
    if (webView != null) {
      webView.setWebViewClient(client);
    }
  }

  public void loadUrl(String url) {
    // With no view the URL is dropped.
    if (webView != null) {
      webView.loadUrl(url);
    }
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(inflater.getContext());
    webView = WebViewHelper.createWebView(root);
    // When createWebView returns null the fragment shows just the empty frame.
    if (webView != null) {
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(client);
      String html = getArgumentsBundle().getString(KEY_HTML);
      // HTML wins over the URL when both are given.
      if (html != null) {
        WebViewHelper.loadHtml(webView, html);
      } else if (getArgumentsBundle().getString(KEY_URL) != null) {
        webView.loadUrl(getArgumentsBundle().getString(KEY_URL));
      }
    }
    return root;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Cleared so later calls do nothing rather than touch a destroyed WebView.
    webView = null;
  }
}
