/*
 * A plain list of posts, without cursors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPosts(
	@JvmField var posts: List<DsApiPost>? = null
)
