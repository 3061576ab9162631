/*
 * A member's profile, points and post counters as read from JSON; DsApiSession holds the current
 * one and DsApiLogin the login's.
 */
package com.garlevio.dsapi.v1.type

/**
 * images maps size names to renditions, like the other image maps.
 */
data class DsApiUser(
	@JvmField var id: Long = 0,
	@JvmField var firstName: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var primaryLanguage: String? = null,
	@JvmField var pointBalance: Long = 0,
	@JvmField var unredeemedPoints: Long = 0,
	@JvmField var statistics: DsApiPostStatistics? = null,
	@JvmField var profileCompleted: Boolean = false,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	/** The access token (in the login's user only). */
	@JvmField var token: String? = null
)
