package com.garlevio.dsapi.v1.type

/** A page of the user's notifications. */
data class DsApiUserNotifications(
	@JvmField var notifications: List<DsApiUserNotification>? = null,
	@JvmField var cursors: DsApiCursors? = null
)
