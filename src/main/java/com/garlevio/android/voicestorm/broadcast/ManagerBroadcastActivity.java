/*
 * Screen that hosts ManagerBroadcastFragment in its container. The intent extras are passed on
 * unchanged as the fragment's arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ManagerBroadcastActivity extends HelperActivity {
    @Override
    protected int getTitleResId() { return R.string.title_activity_manager_broadcast; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the lifecycle helper reports that creation should be skipped, so no
        // fragment is added.
        if (getLifecycleHelper().shouldSkipSetup()) {
            return;
        }
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            Bundle        extras       = getIntent().getExtras();
            ManagerBroadcastFragment fragment = new ManagerBroadcastFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                  .add(R.id.container, fragment, ManagerBroadcastFragment.FRAGMENT_TAG)
                  .commit();
        }
    }

}
