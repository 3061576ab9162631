/*
 * A link with a title, attached to a post through DsApiPost.links.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostLinkInfo(
	@JvmField var title: String? = null,
	@JvmField var url: String? = null
)
