package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The notification calls: the member's list and unread count, mark read, the preferences. */
public class NotificationTaskFragment extends TaskFragment {

  /** Preferences as the settings screen lists them; the lists are empty when the call failed. */
  public static class PreferencesResult {
    public final DsApiResponse<DsApiUserNotificationPreferences> response;
    public final List<DsApiUserNotificationPreference> mobilePreferences = new ArrayList<>();
    public final List<DsApiUserNotificationPreference> emailPreferences = new ArrayList<>();

    PreferencesResult(DsApiResponse<DsApiUserNotificationPreferences> response) {
      this.response = response;
      if (response.result != null) {
        if (response.result.mobilePreferences != null) mobilePreferences.addAll(response.result.mobilePreferences);
        if (response.result.emailPreferences != null) emailPreferences.addAll(response.result.emailPreferences);
      }
    }
  }

  public static NotificationTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, NotificationTaskFragment.class);
  }

  /**
   * Reads the member's notifications (newest page) and the unread count into PostRepository; the
   * listeners get onNotificationsLoaded with the request id, or onApiResponse with the error.
   */
  public static void fetchNotifications(Context context, int requestId) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiUserNotifications> response = fetch();
      if (!ApiResponses.isSuccess(response)) {
        PostRepository.notifyListeners(l -> l.onApiResponse(response, requestId, null));
        return;
      }
      List<DsApiUserNotification> list = PostRepository.getNotifications();
      PostRepository.notifyListeners(l -> l.onNotificationsLoaded(list, response.result.cursors, requestId));
      PostRepository.notifyNotificationListeners(l -> l.onNotificationsLoaded(list, response.result.cursors, requestId));
    });
  }

  /** As fetchNotifications, for the notifications tab: the callback gets the response. */
  public void loadNotifications(Callback callback) {
    execute(NotificationTaskFragment::fetch, callback);
  }

  private static DsApiResponse<DsApiUserNotifications> fetch() {
    DsApiResponse<DsApiUserNotifications> response = OrgReportsApi.getNotifications(null, Collections.emptyList());
    if (ApiResponses.isSuccess(response)) {
      PostRepository.setNotifications(response);
      PostRepository.setNotificationSummary(OrgReportsApi.getNotificationSummary(null));
      PostRepository.setNotificationsUpdated(true);
    }
    return response;
  }

  /** Marks the notification read, then refreshes the unread count (the badge); the callback gets the response. */
  public void markRead(DsApiUserNotification notification, Callback callback) {
    execute(() -> {
      DsApiResponse<DsApiSuccess> response = ApiCall.put("notifications/" + notification.id + "/read", null, DsApiSuccess.class).execute();
      if (ApiResponses.isSuccess(response)) {
        notification.read = true;
        PostRepository.setNotificationSummary(OrgReportsApi.getNotificationSummary(null));
        PostRepository.setNotificationsUpdated(true);
      }
      return response;
    }, callback);
  }

  /** The callback gets a PreferencesResult. */
  public void loadPreferences(Callback callback) {
    execute(() -> new PreferencesResult(ApiCall.get("notifications/preferences", DsApiUserNotificationPreferences.class).execute()), callback);
  }

  /** Saves the changed switches (preference id to enabled); the callback gets the saved PreferencesResult. */
  public void savePreferences(Map<String, Boolean> changedPreferences, Callback callback) {
    execute(() -> new PreferencesResult(ApiCall.put("notifications/preferences", changedPreferences, DsApiUserNotificationPreferences.class).execute()), callback);
  }
}
