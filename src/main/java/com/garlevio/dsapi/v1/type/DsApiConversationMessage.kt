/*
 * Holds one conversation message: its text, creation date, author's user id, picture URL and a
 * post, if any.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversationMessage(
	@JvmField var messageText: String? = null,
	@JvmField var createdDate: Date? = null,
	@JvmField var userId: Long = 0,
	@JvmField var userProfilePictureSquare40Url: String? = null,
	@JvmField var post: DsApiPost? = null
)
