package com.garlevio.dsapi.v1.type

import java.util.Date

/** An entry of the user's notification list; the target fields are those of the push payload. */
data class DsApiUserNotification(
	@JvmField var id: String? = null,
	@JvmField var title: String? = null,
	@JvmField var type: String? = null,
	@JvmField var activityType: String? = null,
	@JvmField var articleId: String? = null,
	@JvmField var articleCommentId: Long = 0,
	@JvmField var conversationId: String? = null,
	@JvmField var destinationId: String? = null,
	@JvmField var destinationType: String? = null,
	@JvmField var read: Boolean = false,
	@JvmField var createdDate: Date? = null
)
