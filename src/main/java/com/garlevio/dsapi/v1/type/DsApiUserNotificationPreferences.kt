package com.garlevio.dsapi.v1.type

/** The member's notification preferences, per delivery (mobile push, email). */
data class DsApiUserNotificationPreferences(
	@JvmField var mobilePreferences: List<DsApiUserNotificationPreference>? = null,
	@JvmField var emailPreferences: List<DsApiUserNotificationPreference>? = null
)
