/*
 * Holds the data the server extracted from a submitted link: texts, provider, a large image asset
 * id, tags, candidate images, and flags for a likely duplicate, for blocked sharing and for a
 * social-post provider.
 */
package com.garlevio.dsapi.v1.type

/** What the server read from a link submitted as a post. */
data class DsApiPostImport(
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var creatorComments: String? = null,
	@JvmField var provider: String? = null,
	@JvmField var largeImageAssetId: String? = null,
	@JvmField var tags: List<DsApiPostTag>? = null,
	@JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
	@JvmField var isPotentialDuplicate: Boolean = false,
	@JvmField var isSharingBlacklisted: Boolean = false,
	@JvmField var isSocialPostProvider: Boolean = false
) {
	/**
	 * As a body property, postType is left out of equals, hashCode, toString and copy.
	 */
	var postType: DsApiEnums.ArticleTypeEnum? = null
}
