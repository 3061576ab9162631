package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;

import java.util.concurrent.Callable;

/**
 * Base of the headless task fragments: retained across activity recreation, one per class in a
 * FragmentManager. A task runs off the main thread and its result goes to a Callback on the main
 * thread once the fragment is attached to an activity again, so it reaches the recreated screen.
 */
public abstract class TaskFragment extends HelperFragment {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  /** The instance of this class in the manager, added (under its class name) if missing. */
  @SuppressWarnings("unchecked")
  protected static <T extends TaskFragment> T getInstance(FragmentManager fm, Class<T> type) {
    Fragment f = fm.findFragmentByTag(type.getName());
    if (f == null) {
      try {
        f = type.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      FragmentTransaction add = fm.beginTransaction().add(f, type.getName());
      try {
        add.commitNow();
      } catch (IllegalStateException managerBusy) {
        // Asked from a lifecycle callback (e.g. onCreateView): the add runs with the pending ones.
        add.commit();
      }
    }
    return (T) f;
  }

  /** Runs the call on the app's task executor and delivers its result to the callback. */
  protected void execute(Callable<?> call, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      Object result;
      try {
        result = call.call();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      deliver(callback, result);
    });
  }

  /** Calls back on the main thread with these result values, after the bound args. */
  protected void deliver(Callback callback, Object... result) {
    MainThreadExecutor.getInstance().execute(() -> runWhenReady(() -> callback.invoke(getActivity(), result)));
  }
}
