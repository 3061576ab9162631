package com.garlevio.android.voicestorm.submit;

import android.graphics.drawable.Animatable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/** Helpers shared by the submit screens. */
public final class SubmitPostUtils {
  private SubmitPostUtils() {
  }

  /** Restarts an animated preview when its screen starts and stops it when the screen stops. */
  public static class AnimatableStarter implements LifecycleObserver {
    private final Animatable animatable;

    public AnimatableStarter(Animatable animatable) {
      this.animatable = animatable;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      animatable.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
      animatable.stop();
    }
  }
}
