package com.garlevio.dsapi.v1.type

/** A sent broadcast with its delivery report. */
data class DsApiBroadcastDetails(
	@JvmField var posts: List<DsApiPost>? = null,
	@JvmField var readConfirmationRequested: Boolean = false,
	@JvmField var recipients: DsApiBroadcastRecipients? = null
)
