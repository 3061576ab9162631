package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Locale;

/** The app's language: the member's own language, else the community's, else the device's. */
public class LocaleHelper {
  private static Locale selected;

  public static Locale getLocale() {
    return selected != null ? selected : Locale.getDefault();
  }

  /** Picks the language from the configuration and the signed-in member. */
  public static void updateLocale(Context context) {
    DsApiUser user = DsApiSession.getInstance().getCurrentUser();
    updateLocale(context, ConfigManager.getLanguage(), user != null ? user.primaryLanguage : null);
  }

  /**
   * The member's language wins over the configured one. A bare language that the device locale
   * already speaks keeps the device locale (and its region).
   */
  public static void updateLocale(Context context, @Nullable String configLanguage, @Nullable String userLanguage) {
    String tag = !TextUtils.isEmpty(userLanguage) ? userLanguage : configLanguage;
    Locale locale = TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag.replace('_', '-'));
    Locale device = Locale.getDefault();
    if (locale != null && locale.getCountry().isEmpty() && locale.getLanguage().equals(device.getLanguage())) {
      locale = device;
    }
    selected = locale;
    Resources resources = context.getResources();
    Configuration config = new Configuration(resources.getConfiguration());
    config.setLocale(getLocale());
    resources.updateConfiguration(config, resources.getDisplayMetrics());
  }
}
