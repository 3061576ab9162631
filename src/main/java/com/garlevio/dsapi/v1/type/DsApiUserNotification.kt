package com.garlevio.dsapi.v1.type

/** An entry of the user's notification list. */
data class DsApiUserNotification(
	@JvmField var id: String? = null
)
