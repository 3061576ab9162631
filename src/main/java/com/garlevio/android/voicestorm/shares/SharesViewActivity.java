/*
 * Hosts one shares list, picking the fragment and title from the ShareScheduleType name passed in
 * the intent extras.
 */
package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class SharesViewActivity extends HelperActivity {

    private ShareScheduleType shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                String typeName = getIntent().getExtras().getString("com.garlevio.android.voicestorm.ShareScheduleType");
                // valueOf needs the exact constant name; a missing or unknown name throws.
                shareType = ShareScheduleType.valueOf(typeName);
                setTitle(getTitleResId());
            }
            final FragmentManager fragmentManager = getSupportFragmentManager();
            // Only SHARED and SCHEDULED have fragments here. Other types leave the container
            // empty.
            if (shareType == ShareScheduleType.SHARED) {
                fragmentManager.beginTransaction().add(R.id.container, SharedPostFragment.newInstance(), SharedPostFragment.TAG).commit();
            }
            if (shareType == ShareScheduleType.SCHEDULED) {
                fragmentManager.beginTransaction().add(R.id.container, ScheduledPostFragment.newInstance(), ScheduledPostFragment.TAG).commit();
            }
        }
    }

    @Override
    protected int getTitleResId() {
        if (shareType == ShareScheduleType.SHARED) {
            return R.string.title_activity_shares;
        }
        if (shareType == ShareScheduleType.SCHEDULED) {
            return R.string.title_activity_shares_scheduled;

        }
        return 0;
    }
}
