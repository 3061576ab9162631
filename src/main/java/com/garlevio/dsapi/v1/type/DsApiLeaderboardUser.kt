/*
 * One ranked member of a leaderboard, with their rank and points.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardUser(
	@JvmField var user: DsApiUser? = null,
	@JvmField var rank: Long = 0,
	@JvmField var points: Long = 0
)
