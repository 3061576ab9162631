package com.garlevio.android.voicestorm.channel;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * A screen where the member can connect a channel: once the add-channel page came back
 * (onAddChannel), the member's channels are reloaded and onChannelsLoaded runs.
 */
public abstract class ChannelHelperFragment extends HelperFragment {

  protected void handleAddChannelResult(boolean success, String message, long channelId) {
    if (success) {
      ProfileTaskFragment.Companion.getInstance(getParentFragmentManager()).refreshUser(createCallback("onChannelsRefreshed"));
    } else {
      GenericDialogFragment.showMessageDialog(getActivity(), message != null ? message : getString(R.string.add_channel_error_default), true);
    }
  }

  @CallbackKeep
  private void onChannelsRefreshed(DsApiResponse<DsApiUser> response) {
    if (ApiResponses.isSuccess(response)) {
      onChannelsLoaded();
    } else {
      handleApiErrors(true, getString(R.string.add_channel_error_default), null, response.error);
    }
  }

  /** The member's channels (the session profile) now hold the new channel. */
  protected void onChannelsLoaded() {
  }
}
