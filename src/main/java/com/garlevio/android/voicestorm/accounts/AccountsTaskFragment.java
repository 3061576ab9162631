package com.garlevio.android.voicestorm.accounts;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/** The member's account calls: sign out. */
public class AccountsTaskFragment extends TaskFragment {

  public static AccountsTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, AccountsTaskFragment.class);
  }

  /**
   * Stops this device's pushes, then ends the session on the server. The callback gets the result
   * code (0 when both calls succeeded, else -1), the sign-out answer and the unregister answer.
   */
  public void logout(Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiSuccess> unregister = ApiCall.delete("devices", DsApiSuccess.class).execute();
      DsApiResponse<DsApiSuccess> logout = ApiCall.delete("session", DsApiSuccess.class).execute();
      int resultCode = ApiResponses.isSuccess(logout) && ApiResponses.isSuccess(unregister) ? 0 : -1;
      deliver(callback, resultCode, logout, unregister);
    });
  }
}
