/*
 * Pairs a navigation target with the extras that go with it, and reads single string or boolean
 * extras with a fallback value.
 */
package com.garlevio.android.voicestorm.applink;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;

/** An in-app screen a link leads to, with the extras that open it. */
public class AppLink {
  private final NavigationTarget target;
  private final BundleBuilder extras;

  AppLink(NavigationTarget target, BundleBuilder extras) {
    this.target = target;
    this.extras = extras;
  }

  public NavigationTarget getTarget() {
    return target;
  }

  public BundleBuilder getExtras() {
    return extras;
  }

  public String getValue(String key, String defaultValue) {
    // Calls extras.build() on every read; a key that is absent gives defaultValue.
    return extras.build().getString(key, defaultValue);
  }

  public boolean getValue(String key, boolean defaultValue) {
    return extras.build().getBoolean(key, defaultValue);
  }
}
