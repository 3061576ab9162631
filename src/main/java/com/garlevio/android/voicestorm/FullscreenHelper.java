package com.garlevio.android.voicestorm;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Web chrome client that hands an HTML5 video's fullscreen view to a listener. If the listener
 * does not take it, the page is told at once that the fullscreen view is gone.
 */
public class FullscreenHelper extends WebChromeClient {

  /** Told when media asks to enter or leave fullscreen; the view is the one to show. */
  public interface FullScreenListener {
    boolean onEnterFullScreen(View view);

    void onExitFullScreen(View view);
  }

  private FullScreenListener listener;
  private View customView;
  private CustomViewCallback customViewCallback;

  public void setListener(FullScreenListener listener) {
    this.listener = listener;
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    if (listener != null && listener.onEnterFullScreen(view)) {
      customView = view;
      customViewCallback = callback;
    } else {
      callback.onCustomViewHidden();
    }
  }

  @Override
  public void onHideCustomView() {
    if (customView == null) {
      return;
    }
    View view = customView;
    CustomViewCallback callback = customViewCallback;
    customView = null;
    customViewCallback = null;
    if (listener != null) {
      listener.onExitFullScreen(view);
    }
    callback.onCustomViewHidden();
  }
}
