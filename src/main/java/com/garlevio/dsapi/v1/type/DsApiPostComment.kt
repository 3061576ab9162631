/*
 * One social comment on a post: the provider it came from, the commenter's display name, the text
 * and the date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostComment(
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var provider: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var text: String? = null,
	@JvmField var date: Date? = null
)
