/*
 * Sends the device's push token to the back end as a PUT to "devices" with the platform and the
 * token, only while a session is signed in. The request runs on the app's task executor, off the
 * caller's thread, and its response is not read.
 */
package com.garlevio.android.voicestorm.fcm;

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.HashMap;
import java.util.Map;

/** Registers this device for the signed-in member's pushes with the back end. */
final class FcmTokenManager {
  private FcmTokenManager() {
  }

  static void updateToken(Context context, String token) {
    // With no signed-in session nothing is sent, so a token received before sign-in is not
    // registered here.
    if (!SessionManager.getInstance(context).isLoggedIn()) {
      return;
    }
    Map<String, String> body = new HashMap<>();
    body.put("platform", "android");
    body.put("token", token);
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> ApiCall.put("devices", body, DsApiSuccess.class).execute());
  }
}
