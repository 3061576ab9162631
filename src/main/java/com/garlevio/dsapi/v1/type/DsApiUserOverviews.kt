package com.garlevio.dsapi.v1.type

/** The members who liked or shared a post, or liked a comment. */
data class DsApiUserOverviews(
	@JvmField var users: List<DsApiUserOverview>? = null
)
