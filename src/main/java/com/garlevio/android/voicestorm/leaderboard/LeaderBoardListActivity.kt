/*
 * Hosts the leaderboard list screen: on first creation it adds a LeaderBoardListFragment to the
 * container and passes it the launching intent's extras as arguments, and it closes itself when
 * the toolbar home button is pressed.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.MenuItem
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class LeaderBoardListActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = LeaderBoardListFragment.Factory.create()
            fragment.arguments = intent.extras
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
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

    override fun getTitleResId(): Int {
        return R.string.title_activity_all_leaderboards
    }
}
