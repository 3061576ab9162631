/*
 * Counts and ids start at 0, so parentCommentId reads 0 when the JSON leaves it out.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/** A comment of a post's internal discussion; a reply has a parentCommentId. */
data class DsApiDiscussionComment(
	@JvmField var commentId: Long = 0,
	@JvmField var parentCommentId: Long = 0,
	@JvmField var postId: String? = null,
	@JvmField var commentText: String? = null,
	@JvmField var commentTextWithEntities: String? = null,
	@JvmField var creatorInfo: DsApiUserOverview? = null,
	@JvmField var createdDate: Date? = null,
	@JvmField var modifiedDate: Date? = null,
	@JvmField var isLikedByUser: Boolean = false,
	@JvmField var numberOfLikes: Long = 0,
	@JvmField var numberOfReplies: Long = 0
) {
	/**
	 * Declared outside the constructor, so equals, hashCode, toString and copy skip it; Java uses
	 * its getter and setter.
	 */
	var visibilityStatus: DsApiEnums.DiscussionCommentVisibilityStatusEnum? = null
}
