package com.garlevio.android.voicestorm.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ConfigManager
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboards

/** The community's leaderboards. */
object LeaderboardManager {

	private val leaderboards = MutableLiveData<Set<DsApiLeaderboard>>(emptySet())

	/** The leaderboard settings of the community. */
	object LeaderboardSettingsHolder {
		/** Leaderboards are off in this community. */
		@JvmStatic
		fun isLeaderboardHidden(): Boolean = !ConfigManager.getInstance().communitySettings.enableLeaderboards
	}

	/** Reads the member's leaderboards in the background; the set is posted when they arrive. */
	fun loadLeaderboards(userId: Long) {
		VoiceStormApp.getInstance().taskExecutor.execute {
			val response = ApiCall.get("users/$userId/leaderboards", DsApiLeaderboards::class.java).execute()
			response.result?.leaderboards?.let { leaderboards.postValue(LinkedHashSet(it)) }
		}
	}

	fun getLeaderboards(): LiveData<Set<DsApiLeaderboard>> = leaderboards

	fun hasLeaderboards(): Boolean = !leaderboards.value.isNullOrEmpty()
}
