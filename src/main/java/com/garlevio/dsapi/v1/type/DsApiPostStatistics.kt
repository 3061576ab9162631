package com.garlevio.dsapi.v1.type

/** Counters of a post, and of a user's posts (DsApiUser.statistics). */
data class DsApiPostStatistics(
	@JvmField var likeCount: Long = 0,
	@JvmField var commentCount: Long = 0,
	@JvmField var shareCount: Long = 0,
	@JvmField var viewedCount: Long = 0,
	@JvmField var clickCount: Long = 0,
	@JvmField var impressionCount: Long = 0,
	@JvmField var reactionCount: Long = 0
)
