package com.garlevio.dsapi.v1.type

data class DsApiLeaderboard(
	@JvmField var leaderboardId: Long = 0
)
