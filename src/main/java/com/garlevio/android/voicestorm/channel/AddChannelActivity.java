/*
 * Builds a plain vertical list of tappable network rows in code, one per type from
 * getChannelTypes. A tap goes to SocialChannelLauncher, which opens that network's add-channel
 * page. The activity registers with the app's callback registry so that the page's return can
 * reach onAddChannel. A success refreshes the member profile and only then finishes with the new
 * channel id; a failure shows a message and stays on the screen. The tab helper is bound between
 * onStart and onStop.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a new social account: lists the networks the member may add (BUNDLE_SHARE_TYPE, else
 * BUNDLE_CHANNEL_TYPES, else every network of the community), opens the server's add-channel page
 * for the one picked, and returns the new channel's id under BUNDLE_CHANNELS_ADDED.
 */
public class AddChannelActivity extends HelperActivity {

  /** Builds the server's add-channel page address for a network and opens it. */
  public interface AddChannelCallbacks {
    String buildAddChannelUrl(String provider);

    void openAddChannelUrl(String url);
  }

  private CustomTabHelper tabs;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    setTitle(R.string.channels_add);
    tabs = new CustomTabHelper(null);
    LinearLayout list = new LinearLayout(this);
    list.setOrientation(LinearLayout.VERTICAL);
    // 16 dp converted to pixels for the current density; at a density of 2.0 this is 32 px, used
    // both for the row padding and for the gap to the icon.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    for (String type : getChannelTypes()) {
      DsApiProvider provider = ConfigManager.getInstance().getProviders().get(type);
      TextView row = new TextView(this);
      row.setPadding(padding, padding, padding, padding);
      // Falls back to the raw type key when the community's provider config lacks the type or its
      // display name.
      row.setText(provider != null && provider.displayName != null ? provider.displayName : type);
      row.setCompoundDrawablesRelativeWithIntrinsicBounds(ChannelProviderUtils.getChannelIconResId(this, type, true), 0, 0, 0);
      row.setCompoundDrawablePadding(padding);
      row.setOnClickListener(v -> {
        // A new launcher is built for each tap, sharing the activity's tab helper that onStart
        // binds.
        SocialChannelLauncher launcher = new SocialChannelLauncher(ActivityLauncher.NavigationTarget.AddChannel, tabs, this);
        launcher.openAddChannelUrl(launcher.buildAddChannelUrl(type));
      });
      list.addView(row);
    }
    ((android.view.ViewGroup) findViewById(R.id.container)).addView(list);
    // Registered so that the add-channel page's return can call onAddChannel; onDestroy
    // unregisters.
    VoiceStormApp.getInstance().getCallbackRegistry().register(this);
  }

  private List<String> getChannelTypes() {
    String shareType = getIntent().getStringExtra("BUNDLE_SHARE_TYPE");
    // A single share type wins over the type list. With neither extra, every configured provider
    // is offered, in the config map's key order.
    if (shareType != null) {
      List<String> one = new ArrayList<>();
      one.add(shareType);
      return one;
    }
    ArrayList<String> types = getIntent().getStringArrayListExtra("BUNDLE_CHANNEL_TYPES");
    return types != null ? types : new ArrayList<>(ConfigManager.getInstance().getProviders().keySet());
  }

  @Override protected void onStart() {
    super.onStart();
    tabs.bind(this);
  }

  @Override protected void onStop() {
    tabs.unbind(this);
    super.onStop();
  }

  @Override protected void onDestroy() {
    VoiceStormApp.getInstance().getCallbackRegistry().unregister(this);
    super.onDestroy();
  }

  /** The add-channel page came back (VoiceStormCallbackActivity): reload the member's channels. */
  @CallbackKeep
  protected void onAddChannel(boolean success, String error, long channelId) {
    if (success) {
      // The channel id is passed as the first argument of onChannelAdded, ahead of the refresh
      // response.
      ProfileTaskFragment.Companion.getInstance(getSupportFragmentManager())
          .refreshUser(createCallback("onChannelAdded").withArgs(channelId));
    } else {
      GenericDialogFragment.showMessageDialog(this, error != null ? error : getString(R.string.add_channel_error_default), true);
    }
  }

  @CallbackKeep
  private void onChannelAdded(long channelId, DsApiResponse<DsApiUser> response) {
    if (!ApiResponses.isSuccess(response)) {
      GenericDialogFragment.showMessageDialog(this,
          ErrorMessages.getErrorMessage(this, R.string.add_channel_error_default, response.error), true);
      return;
    }
    // Returned as a one-element long array, since a single channel is added.
    setResult(Activity.RESULT_OK, new Intent().putExtra("BUNDLE_CHANNELS_ADDED", new long[] {channelId}));
    finish();
  }
}
