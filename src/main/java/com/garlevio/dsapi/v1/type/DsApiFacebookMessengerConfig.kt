package com.garlevio.dsapi.v1.type

/** Whether the community sends broadcasts through Facebook Messenger. */
data class DsApiFacebookMessengerConfig(
	@JvmField var isEnabled: Boolean = false
)
