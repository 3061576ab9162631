package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;
import java.util.Map;

/** Reads the device's contacts and sends invitations, off the main thread. */
public class ContactsTaskFragment extends TaskFragment {
  public static ContactsTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, ContactsTaskFragment.class);
  }

  /** The callback gets the ContactsUtility.ContactsListResult. */
  public void loadMobileContacts(Activity activity, Callback callback) {
    Context context = activity.getApplicationContext();
    execute(() -> ContactsUtility.loadMobileContacts(context), callback);
  }

  /** Invites the addresses; the callback gets DsApiResponse&lt;DsApiSuccess&gt; and the addresses. */
  public void inviteContacts(List<String> emails, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() ->
        deliver(callback, ApiCall.post("invitations", Map.of("emails", emails), DsApiSuccess.class).execute(), emails));
  }
}
