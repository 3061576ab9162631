/*
 * The saved post inside a DsApiUserBookmark: id, title, permalink, image base.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPostBookmark(
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var permaLink: String? = null,
	@JvmField var postImageUrlBase: String? = null
)
