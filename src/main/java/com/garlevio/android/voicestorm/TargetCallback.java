package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.activity.Callback;

/** Delivers a result by method name to every object registered on the app's callback registry. */
public final class TargetCallback {
  private TargetCallback() {
  }

  /** True when at least one registered object had a matching method. */
  public static boolean invoke(String methodName, Object... args) {
    boolean handled = false;
    for (Object target : VoiceStormApp.getInstance().getCallbackRegistry().getTargets()) {
      handled |= Callback.call(target, methodName, args);
    }
    return handled;
  }
}
