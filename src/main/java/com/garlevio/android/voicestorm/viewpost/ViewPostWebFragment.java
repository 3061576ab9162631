/*
 * newInstance packs the inputs into fragment arguments, and onCreateView reads them back. That
 * method builds a WebView in code with JavaScript and DOM storage on. Non-empty content is loaded
 * as HTML through WebViewHelper; otherwise the URL is loaded. A WebViewClient decides per
 * navigation whether the link stays in the view or opens in a custom tab.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.WebViewHelper;

/**
 * An external post (display mode OpenExternally) shown in the page: its permalink, or the given
 * HTML, in a web view. Links navigate in the web view, or open in a custom tab when asked.
 */
public class ViewPostWebFragment extends HelperFragment {
  private static final String ARG_URL = "com.garlevio.android.voicestorm.Url";
  private static final String ARG_CONTENT = "com.garlevio.android.voicestorm.Content";
  private static final String ARG_LINKS_IN_CUSTOM_TAB = "com.garlevio.android.voicestorm.LinksInCustomTab";

  public static ViewPostWebFragment newInstance(String postId, String url, @Nullable String content, boolean openLinksInCustomTab) {
    Bundle args = new Bundle();
    // The post id goes under a literal key and is not read by this class.
    args.putString("com.garlevio.android.voicestorm.PostId", postId);
    args.putString(ARG_URL, url);
    args.putString(ARG_CONTENT, content);
    args.putBoolean(ARG_LINKS_IN_CUSTOM_TAB, openLinksInCustomTab);
    ViewPostWebFragment fragment = new ViewPostWebFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Bundle args = requireArguments();
    WebView webView = new WebView(inflater.getContext());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // Captured as a final local so the anonymous client can read it when navigation happens.
    final boolean linksInCustomTab = args.getBoolean(ARG_LINKS_IN_CUSTOM_TAB);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (linksInCustomTab) {
          CustomTabHelper.openUrl(request.getUrl().toString());
          // Returning true cancels the WebView's own load, so the page stays put while the custom
          // tab opens; false lets the WebView navigate itself.
          return true;
        }
        return false;
      }
    });
    String content = args.getString(ARG_CONTENT);
    // isEmpty treats null and an empty string alike, so either one falls back to loading the URL.
    if (TextUtils.isEmpty(content)) {
      webView.loadUrl(args.getString(ARG_URL));
    } else {
      WebViewHelper.loadHtml(webView, content);
    }
    return webView;
  }
}
