/*
 * Hosts ChooseContactsFragment and passes the intent extras on as its arguments. In registration
 * mode the toolbar is hidden, a registration layout is inflated into the default container, and
 * the fragment goes into the login helper container inside that layout instead. The fragment is
 * added only on a fresh start, because after recreation the fragment manager restores it. The home
 * button finishes the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.RegistrationLayoutBinding;

public class ContactsActivity extends HelperActivity {
    private int containerId;

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup stops here when the lifecycle helper says so, and no fragment is added.
        if (getLifecycleHelper().shouldSkipSetup()) {
            return;
        }

        // Default target for the fragment; registration mode replaces it below.
        containerId = R.id.container;

        boolean registrationMode = false;
        Bundle arguments = getIntent().getExtras();

        if (arguments != null) {
            registrationMode = (arguments.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false));
        }
        if (registrationMode) {
            getToolbar().setVisibility(View.GONE);
            ViewGroup view = findViewById(R.id.container);
            RegistrationLayoutBinding binding = RegistrationLayoutBinding.inflate(getLayoutInflater(), view,
                    true);
            binding.setTitleResId(getTitleResId());
            binding.setTitle(getTitle().toString());
            containerId = R.id.login_helper_container;
        }

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new ChooseContactsFragment();
            fragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(containerId, fragment, ChooseContactsFragment.CHOOSE_CONTACTS_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes this activity instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
