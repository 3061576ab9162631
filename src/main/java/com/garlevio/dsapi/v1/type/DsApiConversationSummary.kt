/*
 * Holds a conversation's id, its participants and its unread message count.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationSummary(
	@JvmField var conversationId: String? = null,
	@JvmField var participants: List<DsApiConversationParticipant>? = null,
	@JvmField var unreadMessageCount: Int = 0
) {
	/**
	 * Declared outside the constructor, so equals, hashCode and copy leave it out.
	 */
	var conversationType: DsApiEnums.ConversationTypeEnum? = null
}
