/*
 * One notification kind, an entry of DsApiUserNotificationPreferences' mobile or email list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationPreference(
	@JvmField var id: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var description: String? = null,
	@JvmField var enabled: Boolean = false
)
