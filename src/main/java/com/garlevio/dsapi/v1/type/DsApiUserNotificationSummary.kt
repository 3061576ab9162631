package com.garlevio.dsapi.v1.type

/** How many of the user's notifications are unread. */
data class DsApiUserNotificationSummary(
	@JvmField var unreadCount: Int = 0
)
