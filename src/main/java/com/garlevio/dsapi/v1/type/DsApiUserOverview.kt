package com.garlevio.dsapi.v1.type

/** The short form of a user shown beside posts, comments and broadcasts. */
data class DsApiUserOverview(
	@JvmField var userId: Long = 0,
	@JvmField var displayName: String? = null,
	@JvmField var email: String? = null,
	@JvmField var isActive: Boolean = false,
	@JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
)
