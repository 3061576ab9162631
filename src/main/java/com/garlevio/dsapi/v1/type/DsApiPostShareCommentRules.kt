/*
 * The longest share text one provider accepts, an entry of DsApiPost.shareCommentRules.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostShareCommentRules(
	@JvmField var provider: String? = null,
	@JvmField var shareMaxCharacterLimit: Int = 0
)
