package com.garlevio.dsapi.v1.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app keeps on the device besides the session: flags (show-once tips and popups, the
 * screens' saved choices) and the saved settings (e.g. the last sign-in), each in its own store.
 */
public final class AppInfoUtils {
  private static final String FLAGS = "dsapi_app_info";
  private static final String SETTINGS = "dsapi_settings";

  private AppInfoUtils() {
  }

  private static SharedPreferences flags(Context context) {
    return context.getSharedPreferences(FLAGS, Context.MODE_PRIVATE);
  }

  public static boolean getBoolean(Context context, String key) {
    return flags(context).getBoolean(key, false);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    flags(context).edit().putBoolean(key, value).apply();
  }

  /** True the first time it is asked for this key, false from then on. */
  public static boolean shouldShowOnce(Context context, String key) {
    String shownKey = "shown_" + key;
    if (getBoolean(context, shownKey)) {
      return false;
    }
    putBoolean(context, shownKey, true);
    return true;
  }

  /** This app's package info; an empty one if the package manager doesn't know it. */
  public static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return new PackageInfo();
    }
  }

  /** The settings a fresh install has: nothing saved. */
  public static Map<String, String> getDefaultSettings(Context context) {
    return new HashMap<>();
  }

  /** The saved settings. */
  public static Map<String, String> getSettings(Context context) {
    Map<String, String> settings = new HashMap<>();
    for (Map.Entry<String, ?> e : context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getAll().entrySet()) {
      settings.put(e.getKey(), String.valueOf(e.getValue()));
    }
    return settings;
  }

  /** Replaces the saved settings with these. */
  public static void saveSettings(Context context, Map<String, String> settings) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().clear();
    for (Map.Entry<String, String> e : settings.entrySet()) {
      editor.putString(e.getKey(), e.getValue());
    }
    editor.apply();
  }

  /** Forgets the flags: tips and popups show again, saved choices go back to their defaults. */
  public static void clearSettings(Context context) {
    flags(context).edit().clear().apply();
  }
}
