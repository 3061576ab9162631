package com.garlevio.android.voicestorm.leaderboard

import com.garlevio.dsapi.v1.ConfigManager

/** The community's leaderboards. */
object LeaderboardManager {

	/** The leaderboard settings of the community. */
	object LeaderboardSettingsHolder {
		/** Leaderboards are off in this community. */
		@JvmStatic
		fun isLeaderboardHidden(): Boolean = !ConfigManager.getInstance().communitySettings.enableLeaderboards
	}
}
