/*
 * Holds one post of the feed as decoded from the API: its texts, author and creator, media and
 * size-keyed images, links, sharing rules and suggested share texts, statistics, an optional
 * survey and the current user's own flags such as liked or bookmarked. The lists
 * shareCommentRules, suggestedShareTextList and shortSuggestedShareTextList default to empty
 * lists. The other references default to null, numbers to zero and flags to false, so a post built
 * without arguments has no content at all.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A post of the feed. Enum-typed values are read through getters (getPostType() ...), the rest
 * directly as fields.
 */
data class DsApiPost(
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var content: String? = null,
	@JvmField var tagLine: String? = null,
	@JvmField var creatorComments: String? = null,
	@JvmField var cleanPermaLink: String? = null,
	@JvmField var provider: String? = null,
	@JvmField var author: DsApiPostAuthor? = null,
	@JvmField var creatorInfo: DsApiUserOverview? = null,
	@JvmField var categories: List<DsApiCategoryOverview>? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null,
	@JvmField var imageGallery: List<Map<String, DsApiImageInfo>>? = null,
	/** The playable video of a video post. */
	@JvmField var media: DsApiPostMedia? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var links: List<DsApiPostLinkInfo>? = null,
	@JvmField var directShares: List<DsApiDirectShare>? = null,
	@JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = emptyList(),
	@JvmField var socialComments: List<DsApiPostComment>? = null,
	@JvmField var statistics: DsApiPostStatistics? = null,
	@JvmField var survey: DsApiSurveyWithAnswers? = null,
	@JvmField var surveyId: Long = 0,
	@JvmField var publishDate: Date? = null,
	@JvmField var startDate: Date? = null,
	@JvmField var eventStartDate: Date? = null,
	@JvmField var sharePoints: Int = 0,
	@JvmField var suggestedShareText: String? = null,
	@JvmField var shortSuggestedShareText: String? = null,
	@JvmField var suggestedShareTextList: List<String>? = emptyList(),
	@JvmField var shortSuggestedShareTextList: List<String>? = emptyList(),

	@JvmField var internalDiscussionsEnabled: Boolean = false,
	@JvmField var isBookmarkedByUser: Boolean = false,
	@JvmField var isCommentedByUser: Boolean = false,
	@JvmField var isLikedByUser: Boolean = false,
	@JvmField var isLiveStream: Boolean = false,
	@JvmField var isSharedByUser: Boolean = false,
	@JvmField var isSocialPost: Boolean = false,
	@JvmField var pinned: Boolean = false,
	@JvmField var sharable: Boolean = false,
	@JvmField var shareImagesOnly: Boolean = false,
	@JvmField var userCommentable: Boolean = false,
	@JvmField var userLikeable: Boolean = false,
	@JvmField var userShareable: Boolean = false
) {
	// These enum values are body properties, not constructor parameters, so the data class leaves
	// them out of equals, hashCode, toString and copy: two posts that differ only here compare
	// equal, and a copy starts with them null.
	var postType: DsApiEnums.ArticleTypeEnum? = null
	var displayMode: DsApiEnums.DisplayModeEnum? = null
	var liveStreamState: DsApiEnums.LiveStreamStateEnum? = null
	var postBylineType: DsApiEnums.ArticleBylineTypeEnum? = null
	var approvalState: DsApiEnums.ApprovalStateEnum? = null
}
