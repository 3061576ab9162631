/*
 * Checks the new password on the device, then sends the current and new passwords as a PUT on the
 * task executor and handles the reply on the main thread. Success shows a toast and pops the back
 * stack; failure shows the message in errorContainer. onDestroyView clears `binding`, and the
 * reply checks it, so a reply that comes after the view is gone is dropped.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.FragmentPasswordSettingBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.HashMap;
import java.util.Map;

/** Change password: the current one, the new one typed twice; Save sends them, Cancel goes back. */
public class ChangePasswordFragment extends HelperFragment {
  private FragmentPasswordSettingBinding binding;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentPasswordSettingBinding.inflate(inflater, container, false);
    // This clears only the current-password field; the new ones keep their text.
    binding.clearCurrentPasswordButton.setOnClickListener(v -> binding.currentPassword.setText(null));
    binding.passwordResetCancelButton.setOnClickListener(v -> getParentFragmentManager().popBackStack());
    binding.passwordSaveButton.setOnClickListener(v -> save());
    return binding.getRoot();
  }

  private void save() {
    String newPassword = binding.passwordResetNewPassword.getText().toString();
    // The new password must be non-empty and equal to the retyped one. For example, "abc" against
    // "abd" shows the mismatch and sends nothing. The current password is not checked here; the
    // server judges it.
    if (newPassword.isEmpty() || !newPassword.equals(binding.retypePassword.getText().toString())) {
      showError(getString(R.string.settings_password_mismatch));
      return;
    }
    Map<String, String> body = new HashMap<>();
    body.put("currentPassword", binding.currentPassword.getText().toString());
    body.put("newPassword", newPassword);
    // The progress stays visible until the reply arrives.
    binding.passwordResetStatusProgress.setVisibility(View.VISIBLE);
    // The id is read on the main thread before the work moves to the executor.
    long userId = DsApiSession.getInstance().getUserId();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiSuccess> response = ApiCall.put("users/" + userId + "/password", body, DsApiSuccess.class).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        if (binding == null) {
          return;
        }
        binding.passwordResetStatusProgress.setVisibility(View.GONE);
        if (ApiResponses.isSuccess(response)) {
          ViewUtils.showToast(getContext(), getString(R.string.settings_password_changed));
          getParentFragmentManager().popBackStack();
        } else {
          // The server's error is shown when there is one, with settings_password_failed as the
          // default text.
          showError(ErrorMessages.getErrorMessage(requireContext(), R.string.settings_password_failed, response.error));
        }
      });
    });
  }

  private void showError(String message) {
    binding.passwordMessage.setText(message);
    binding.errorContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This is what the reply's null check relies on.
    binding = null;
  }
}
