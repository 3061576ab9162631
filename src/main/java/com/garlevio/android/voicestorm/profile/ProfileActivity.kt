/*
 * Hosts ProfileViewFragment, handing it the launching intent's extras, and handles the home
 * button. Setup stops early when lifecycleHelper says to skip it. The fragment is added only on
 * first creation, so a recreated activity does not get a duplicate.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.ActivityLauncher
import com.garlevio.android.voicestorm.activity.HelperActivity

class ProfileActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleHelper.shouldSkipSetup())
            return

        if (savedInstanceState == null) {
            ProfileViewFragment.newInstance().apply {
                arguments = intent.extras
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, this, ProfileViewFragment.TAG)
                    .commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // When isTopActivity reports this class, the Home screen is launched with a
            // slide-right transition; otherwise the activity just finishes.
            if (isTopActivity(ProfileActivity::class.java)) {
                ActivityLauncher.launch(
                    this@ProfileActivity,
                    ActivityLauncher.NavigationTarget.Home,
                    null
                )
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit)
            } else finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
