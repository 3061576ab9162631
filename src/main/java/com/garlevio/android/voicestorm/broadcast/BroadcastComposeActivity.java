/*
 * Hosts the broadcast composer and, on first creation only, chooses the first step of the flow.
 * The post id and flag extras from the launching Intent go into a fresh PostBroadcastParams, which
 * is handed to that step's fragment.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;

public class BroadcastComposeActivity extends HelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so the fragment the fragment manager restores into the container
        // is not replaced by a new one.
        if (savedInstanceState == null) {
            BroadcastComposeHelper.PostBroadcastParams postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
            postBroadcastParams.postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
            postBroadcastParams.intentFlag = getIntent().getBooleanExtra(BroadcastComposeHelper.EXTRA_FLAG, false);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Organization selection needs both the hierarchy setting and the user's
            // manage-organization permission. Otherwise divisions are offered when enabled, and
            // recipient selection is the last fallback.
            if (ConfigManager.getInstance().getCommunitySettings().enableOrganizationalHierarchy
                    && DsApiSession.getInstance().getPermissions().canManageOrganization) {
                transaction
                        .replace(R.id.container, BroadcastSelectOrganizationFragment.newInstance(postBroadcastParams))
                        .commit();
            } else if (ConfigManager.getInstance().getCommunitySettings().enableDivisions) {
                transaction
                    .replace(R.id.container, BroadcastSelectDivisionFragment.newInstance(postBroadcastParams))
                    .commit();
            } else {
                transaction
                    .replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(postBroadcastParams))
                    .commit();
            }
        }
    }

	@Override
	protected @StringRes int getTitleResId() {
		return R.string.title_activity_broadcast_compose;
	}
}
