package com.garlevio.android.voicestorm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garlevio.android.voicestorm.VoiceStormApp;

/** Opens web pages in a custom tab, with a warmed-up browser while bound. */
public class CustomTabHelper {
  @Nullable private final CustomTabsCallback callback;
  @Nullable private CustomTabsSession session;
  @Nullable private CustomTabsServiceConnection connection;

  /** The callback (may be null) hears the navigation events of the tabs opened. */
  public CustomTabHelper(@Nullable CustomTabsCallback callback) {
    this.callback = callback;
  }

  /** Opens the page in a custom tab (or any browser) from the app, in a new task. */
  public static void openUrl(String url) {
    CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
    intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.launchUrl(VoiceStormApp.getInstance(), Uri.parse(url));
  }

  /** Binds to the custom-tabs browser; false when there is none. */
  public boolean bind(Context context) {
    String browser = CustomTabsClient.getPackageName(context, null);
    if (browser == null) {
      return false;
    }
    connection = new CustomTabsServiceConnection() {
      @Override public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        client.warmup(0);
        session = client.newSession(callback);
      }

      @Override public void onServiceDisconnected(ComponentName name) {
        session = null;
      }
    };
    if (!CustomTabsClient.bindCustomTabsService(context, browser, connection)) {
      connection = null;
      return false;
    }
    return true;
  }

  public void unbind(Context context) {
    if (connection != null) {
      context.unbindService(connection);
      connection = null;
      session = null;
    }
  }

  /** A builder for a tab in the bound session (or a plain one before it connects). */
  public CustomTabsIntent.Builder createIntentBuilder() {
    return session != null ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
  }

  public void launchUrl(Context context, CustomTabsIntent intent, String url) {
    intent.launchUrl(context, Uri.parse(url));
  }
}
