/*
 * Shows the signed-in community, with the member's name and logo, above a second row that offers
 * switching. Tapping that row runs the account task fragment's sign-out off the main thread. The
 * result comes back by name to onLogout, which clears the stored settings, session and cached
 * posts, then restarts the app at Main in a fresh task.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.DrawerSwitchItemBinding;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Switch community (Accounts target): the community the member is signed in to, and a row to
 * switch: that signs out here (server and device) and starts again at the launcher's sign-in.
 */
public class AccountsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The lifecycle helper has already sent a signed-out member to Main and finished this
    // activity, so no rows are built.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    LinearLayout list = new LinearLayout(this);
    list.setOrientation(LinearLayout.VERTICAL);
    ((ViewGroup) findViewById(R.id.container)).addView(list);
    // Inflating with attach set to true appends each row to the list in turn, so the current
    // community sits above the switch row.
    DrawerSwitchItemBinding current = DrawerSwitchItemBinding.inflate(getLayoutInflater(), list, true);
    current.communityName.setText(ConfigManager.getInstance().getCommunity().translatedName);
    current.itemTitle.setText(DsApiSession.getInstance().getCurrentUser().displayName);
    AvatarLoader.loadCommunityLogo(current.communityIcon);
    DrawerSwitchItemBinding other = DrawerSwitchItemBinding.inflate(getLayoutInflater(), list, true);
    other.communityName.setText(R.string.accounts_other_community);
    other.itemTitle.setText(R.string.profile_community_drawer_item_switch_community);
    // The callback names onLogout, whose parameters follow the order logout delivers: the result
    // code, then the sign-out answer, then the unregister answer.
    other.getRoot().setOnClickListener(v -> AccountsTaskFragment.getInstance(getSupportFragmentManager()).logout(createCallback("onLogout")));
  }

  @CallbackKeep
  public void onLogout(int resultCode, DsApiResponse<DsApiSuccess> logoutResponse, DsApiResponse<DsApiSuccess> unregisterResponse) {
    AppInfoUtils.saveSettings(this, AppInfoUtils.getDefaultSettings(this));
    AppInfoUtils.clearSettings(this);
    SessionManager.clearSession(this);
    PostRepository.clear();
    // New-task plus clear-task removes every activity of the old session from the back stack.
    ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    finish();
  }

  @Override
  protected int getTitleResId() {
    return R.string.profile_community_drawer_item_switch_community;
  }
}
