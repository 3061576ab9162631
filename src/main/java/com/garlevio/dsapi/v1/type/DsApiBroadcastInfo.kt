package com.garlevio.dsapi.v1.type

import java.util.Date

/** A broadcast as the recipient or the sender sees it; headline and customMessage are HTML. */
data class DsApiBroadcastInfo(
	@JvmField var id: Long = 0,
	@JvmField var headline: String? = null,
	@JvmField var customMessage: String? = null,
	@JvmField var priority: String? = null,
	@JvmField var sentDate: Date? = null,
	@JvmField var senderInfo: DsApiUserOverview? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var posts: List<DsApiPost>? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null,
	@JvmField var surveyIds: List<Long>? = null,
	@JvmField var newsletterIds: List<String>? = null,
	@JvmField var readConfirmationRequested: Boolean = false,
	@JvmField var readConfirmationDate: Date? = null
) {
	/** [priority] as the enum; null when it names no known priority. */
	fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
		DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
