package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.garlevio.dsapi.v1.DsApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: the HelperActivity host, non-null arguments, enum arguments,
 * callbacks to itself by method name, API error handling through the host, and shown/hidden
 * hooks for fragments that sit in a pager tab.
 */
public abstract class HelperFragment extends Fragment {
  protected HelperActivity hostActivity;
  private final List<Runnable> whenReady = new ArrayList<>();
  private boolean shown;

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    hostActivity = context instanceof HelperActivity ? (HelperActivity) context : null;
    // Shown once resumed: the lifecycle reaches RESUMED only after onResume returns.
    getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
      if (event == Lifecycle.Event.ON_RESUME) setShown(getUserVisibleHint());
    });
  }

  @Override public void onDetach() {
    super.onDetach();
    hostActivity = null;
  }

  public HelperActivity getHelperActivity() {
    return hostActivity;
  }

  /** The arguments, or an empty Bundle set as the arguments when there were none. */
  @NonNull public Bundle getArgumentsBundle() {
    if (getArguments() == null) {
      setArguments(new Bundle());
    }
    return getArguments();
  }

  /** Reads an enum stored by name (BundleBuilder.putEnum, putString) or as a Serializable. */
  public static <E extends Enum<E>> E getEnumArgument(Class<E> type, Bundle bundle, String key) {
    if (bundle == null) {
      return null;
    }
    Object value = bundle.get(key);
    if (value instanceof String) {
      try {
        return Enum.valueOf(type, (String) value);
      } catch (IllegalArgumentException e) {
        return null;
      }
    }
    return type.isInstance(value) ? type.cast(value) : null;
  }

  /** A callback to this fragment's method of that name. */
  public FragmentCallback createCallback(String methodName) {
    return FragmentCallback.create(methodName).setTarget(this);
  }

  /** Hands the errors to the host activity (see MUCHandlerActivity.handleApiErrors). */
  public boolean handleApiErrors(boolean showGeneric, String backupMessage, Callback retry, DsApiError... errors) {
    return getActivity() instanceof MUCHandlerActivity
        && ((MUCHandlerActivity) getActivity()).handleApiErrors(showGeneric, backupMessage, retry, errors);
  }

  /** Offered a compliance-screen result by MUCHandlerActivity; true when handled. */
  protected boolean handleActivityResult(int resultCode, Intent data) {
    return false;
  }

  /** Added, not being removed, and attached to a live activity. */
  public boolean isFragmentActive() {
    return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
  }

  /** Runs now when resumed, else on the next onResume (after a recreation, in the new activity). */
  public void runWhenReady(Runnable r) {
    if (isResumed()) {
      r.run();
    } else {
      whenReady.add(r);
    }
  }

  /** Called when the fragment becomes visible to the user (resumed, and its pager tab current). */
  protected void onFragmentShown() {
  }

  protected void onFragmentHidden() {
  }

  @Override public void onResume() {
    super.onResume();
    List<Runnable> pending = new ArrayList<>(whenReady);
    whenReady.clear();
    for (Runnable r : pending) {
      r.run();
    }
  }

  @Override public void onPause() {
    super.onPause();
    setShown(false);
  }

  @Override public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    setShown(visible && isResumed());
  }

  private void setShown(boolean nowShown) {
    if (nowShown != shown) {
      shown = nowShown;
      if (nowShown) {
        onFragmentShown();
      } else {
        onFragmentHidden();
      }
    }
  }
}
