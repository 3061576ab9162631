package com.garlevio.dsapi.v1.type

/** A social account of the user that posts can be shared to. */
data class DsApiUserChannel(
	@JvmField var userChannelId: Long = 0,
	@JvmField var provider: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var authRequired: Boolean = false,
	@JvmField var sharingDefault: Boolean = false
) {
	var status: DsApiEnums.UserChannelStatusEnum? = null
}
