/*
 * Shows the display language from LocaleHelper and the content language from the community
 * configuration. It adds one row for each community language, checked where the tag matches the
 * member's primaryLanguage. A tap on a row or its box sends the tag as a PUT on the task executor
 * and handles the reply on the main thread. On success it updates the session's member, reapplies
 * the locale and restarts every activity; on failure it shows a toast.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.LanguageSelectionBinding;
import com.garlevio.android.voicestorm.binding.LanguageSettingsBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.LocaleHelper;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Collections;
import java.util.Locale;

/**
 * The display language (the member's, chosen among the community's languages: saved on the server,
 * then every screen restarts in it) and the content language (the community's).
 */
public class LanguageSettingsFragment extends HelperFragment {
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The binding is used only for its root; the views are then found by id.
    View root = DataBindingUtil.<LanguageSettingsBinding>inflate(inflater, R.layout.fragment_language_settings, container, false).getRoot();
    ((TextView) root.findViewById(R.id.display_language)).setText(LocaleHelper.getLocale().getDisplayName());
    ((TextView) root.findViewById(R.id.content_language)).setText(Locale.forLanguageTag(ConfigManager.getLanguage()).getDisplayName());
    LinearLayout choices = root.findViewById(R.id.display_language_container);
    // When the member has no primary language, no row is checked, since no tag equals null.
    String current = DsApiSession.getInstance().getCurrentUser().primaryLanguage;
    for (String tag : ConfigManager.getInstance().getCommunitySettings().languages) {
      LanguageSelectionBinding row = LanguageSelectionBinding.inflate(inflater, choices, true);
      row.languageName.setText(Locale.forLanguageTag(tag).getDisplayName());
      row.checkBox.setChecked(tag.equals(current));
      // Both the row and its box send the choice. Picking the current language again still sends
      // it and restarts the screens.
      row.getRoot().setOnClickListener(v -> choose(tag));
      row.checkBox.setOnClickListener(v -> choose(tag));
    }
    return root;
  }

  private void choose(String tag) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      // The member is read on the worker thread at the moment of the tap.
      DsApiUser user = DsApiSession.getInstance().getCurrentUser();
      DsApiResponse<DsApiUser> response = ApiCall.put("users/" + user.id + "/language",
          Collections.singletonMap("primaryLanguage", tag), DsApiUser.class).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        if (!ApiResponses.isSuccess(response)) {
          // The application context is used because the fragment may be gone by the time the reply
          // arrives. This block touches no fragment state.
          ViewUtils.showToast(VoiceStormApp.getInstance(), ErrorMessages.getErrorMessage(VoiceStormApp.getInstance(), null, response.error));
          return;
        }
        // The local member changes only after the server has accepted the language, so the session
        // matches the server.
        user.primaryLanguage = tag;
        LocaleHelper.updateLocale(VoiceStormApp.getInstance());
        // Every screen restarts so that all of them show the new locale.
        HelperActivity.restartActivityStack();
      });
    });
  }
}
