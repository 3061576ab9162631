package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Shows a web video's fullscreen view (the view its page handed to the WebChromeClient) in a
 * window of its own. Views cannot travel in an Intent, so start() keeps them here until the
 * activity takes them. Leaving (back or close()) asks the page to leave fullscreen.
 */
public class FullscreenWebViewActivity extends Activity {
  private static final String EXTRA_ORIENTATION = "com.garlevio.android.voicestorm.Orientation";

  private static WeakReference<WebView> pendingWebView = new WeakReference<>(null);
  private static WeakReference<View> pendingView = new WeakReference<>(null);
  private static WeakReference<FullscreenWebViewActivity> current = new WeakReference<>(null);

  private WebView webView;

  public static void start(Context context, WebView webView, View fullscreenView, int orientation) {
    pendingWebView = new WeakReference<>(webView);
    pendingView = new WeakReference<>(fullscreenView);
    Intent intent = new Intent(context, FullscreenWebViewActivity.class);
    intent.putExtra(EXTRA_ORIENTATION, orientation);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Closes the fullscreen window, if one is open. */
  public static void close() {
    FullscreenWebViewActivity activity = current.get();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = pendingView.get();
    webView = pendingWebView.get();
    if (view == null) {
      finish();
      return;
    }
    setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, getRequestedOrientation()));
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    FrameLayout content = new FrameLayout(this);
    content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    setContentView(content);
    current = new WeakReference<>(this);
  }

  @Override
  public void onBackPressed() {
    // The page's client tells its listener, which closes this window.
    WebChromeClient client = webView != null ? webView.getWebChromeClient() : null;
    if (client != null) {
      client.onHideCustomView();
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    if (current.get() == this) {
      current = new WeakReference<>(null);
    }
    super.onDestroy();
  }
}
