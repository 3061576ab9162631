/*
 * Keeps the member on the terms until they accept or decline. One container holds the gate
 * fragment, which is swapped for the decline fragment on Decline. Accept posts on the task
 * executor, runs any success task on that background thread, then returns to the main thread to
 * finish with a result or show an error.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.MucDeclineBindingBase;
import com.garlevio.android.voicestorm.binding.MucGateFragmentBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.JsonObject;

/**
 * The member usage compliance (terms) screen (MemberUsageCompliance target): the gate shows the
 * terms; Accept tells the server, runs the success task and returns RESULT_OK with the extras (the
 * Callback to re-run); Decline explains, then signs the member out.
 */
public class MUCActivity extends HelperActivity {
  /** A Runnable (Serializable) run once the member accepted. */
  public static final String EXTRA_SUCCESS_TASK = "com.garlevio.android.voicestorm.SuccessTask";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    // Only on first creation: after recreation the fragment manager restores the fragment that was
    // shown, and adding again would stack a second gate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new MUCGateFragment()).commit();
    }
  }

  /**
   * The blocking POST must stay off the main thread. The success task runs only after the server
   * accepts, and before the main-thread step, so it has finished when the caller gets the result.
   */
  void accept() {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiSuccess> response = ApiCall.post("compliance", null, DsApiSuccess.class).execute();
      if (ApiResponses.isSuccess(response) && getIntent().hasExtra(EXTRA_SUCCESS_TASK)) {
        ((Runnable) getIntent().getSerializableExtra(EXTRA_SUCCESS_TASK)).run();
      }
      MainThreadExecutor.getInstance().execute(() -> {
        if (ApiResponses.isSuccess(response)) {
          // Every extra of the launching intent goes back, so the caller gets whatever it passed,
          // the success task included.
          setResult(Activity.RESULT_OK, new Intent().putExtras(getIntent()));
          finish();
        } else {
          // On failure the screen stays open on the gate, so the member can tap Accept again.
          ViewUtils.showToast(this, ErrorMessages.getErrorMessage(this, R.string.muc_accept_failed, response.error));
        }
      });
    });
  }

  void decline() {
    // Added to the back stack, so Back returns from the explanation to the terms instead of
    // leaving the screen.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new MUCDeclineFragment()).addToBackStack(null).commit();
  }

  /** Declining signs the member out and starts again at the launcher. */
  void signOut() {
    SessionManager.clearSession(this);
    finish();
    ActivityLauncher.navigateToRoot(this, ActivityLauncher.NavigationTarget.Main, null);
  }

  /** The terms with Accept and Decline. */
  public static class MUCGateFragment extends HelperFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      MucGateFragmentBinding binding = MucGateFragmentBinding.inflate(inflater, container, false);
      binding.setFragment(this);
      // Fetched on the task executor; with no result the web view stays empty and no message is
      // shown.
      VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
        JsonObject terms = ApiCall.get("terms", JsonObject.class).execute().result;
        if (terms != null) {
          // Views are touched only on the main thread, so the content is posted back there.
          MainThreadExecutor.getInstance().execute(() -> binding.webView.loadContent(terms.get("terms").getAsString()));
        }
      });
      return binding.getRoot();
    }

    /**
     * requireActivity throws when the fragment is detached; the cast assumes only MUCActivity
     * hosts this fragment.
     */
    public void onAcceptClick(View view) {
      ((MUCActivity) requireActivity()).accept();
    }

    public void onDeclineClick(View view) {
      ((MUCActivity) requireActivity()).decline();
    }
  }

  /** What declining means; its button declines (signs out). */
  public static class MUCDeclineFragment extends HelperFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      MucDeclineBindingBase binding = MucDeclineBindingBase.inflate(inflater, container, false);
      binding.setFragment(this);
      // The explanation is a local string resource, so this screen needs no network call.
      binding.body.loadContent(getString(R.string.muc_decline_body));
      return binding.getRoot();
    }

    /** The decline button (the binding's click handler). */
    public void onSignOutClick(View view) {
      ((MUCActivity) requireActivity()).signOut();
    }
  }
}
