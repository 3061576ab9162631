/*
 * Hosts the leaderboard rank screen and offers a launcher for it. launch packs the leaderboard id,
 * user id and optional user name into a bundle and hands it to ActivityLauncher under the
 * Leaderboard target. onCreate then passes the intent's extras as arguments to a
 * LeaderBoardRankFragment, which it adds under that fragment's tag.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.ActivityLauncher
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.BundleBuilder

class LeaderBoardRankActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the lifecycle helper says setup should be skipped, no fragment is added at all.
        if (lifecycleHelper.shouldSkipSetup()) {
            return
        }
        // This runs only on first creation; after recreation the fragment manager restores the
        // tagged fragment.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val fragment: Fragment = LeaderBoardRankFragment()
            fragment.setArguments(getIntent().getExtras())
            fm.beginTransaction()
                    .add(R.id.container, fragment, LeaderBoardRankFragment.Factory.tag())
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Clears the title once creation completes, overriding any title set earlier during setup.
        title = null
    }

    override fun getTitleResId(): Int {
        return R.string.app_name
    }

    companion object Factory {
        /**
         * Launch the rank screen of the given leaderboard for the given user.
         *
         * @param context from where the calling activity is.
         * @param leaderboardId  to be displayed
         */
        fun launch(
                context: Context, leaderboardId: Long,
                userId: Long, userName: String?
        ) {
            // The user id and name keys match those LeaderBoardListFragment reads; userName may be
            // null.
            val parameters = BundleBuilder.create()
                    .putLong("com.garlevio.android.voicestorm.LeaderboardId", leaderboardId)
                    .putLong("com.garlevio.android.voicestorm.UserId", userId)
                    .putString("com.garlevio.android.voicestorm.UserName", userName)
                    .build()
            ActivityLauncher.launch(context, ActivityLauncher.NavigationTarget.Leaderboard, parameters, null)
        }
    }
}
