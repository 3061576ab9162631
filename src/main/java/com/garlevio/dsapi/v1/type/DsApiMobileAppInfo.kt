/*
 * Holds the app's download URL and the strings for the update and below-minimum-version messages.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileAppInfo(
	@JvmField var downloadUrl: String? = null,
	@JvmField var updateMessageVersion: String? = null,
	@JvmField var belowMinimumVersionMessage: String? = null
)
