package com.garlevio.dsapi.v1.type

data class DsApiLeaderboard(
	@JvmField var leaderboardId: Long = 0,
	@JvmField var name: String? = null,
	/** The ranked members, best first (in a leaderboard's own page). */
	@JvmField var users: List<DsApiLeaderboardUser>? = null
)
