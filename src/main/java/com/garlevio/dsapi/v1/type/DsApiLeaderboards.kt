package com.garlevio.dsapi.v1.type

/** The leaderboards a member takes part in. */
data class DsApiLeaderboards(
	@JvmField var leaderboards: List<DsApiLeaderboard>? = null
)
