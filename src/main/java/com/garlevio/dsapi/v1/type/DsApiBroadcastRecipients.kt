package com.garlevio.dsapi.v1.type

/** Recipient counts of a broadcast (DsApiBroadcastDetails.recipients). */
data class DsApiBroadcastRecipients(
	@JvmField var total: Int = 0
)
