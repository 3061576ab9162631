package com.garlevio.dsapi.v1.type

/** The byline of a post (DsApiPost.author). */
data class DsApiPostAuthor(
	@JvmField var author: String? = null
)
