/*
 * Holds one conversation member's user id, display name and whether they are active.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationParticipant(
	@JvmField var userId: Long = 0,
	@JvmField var isActive: Boolean = false,
	@JvmField var displayName: String? = null
)
