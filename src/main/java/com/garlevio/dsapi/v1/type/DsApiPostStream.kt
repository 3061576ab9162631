/*
 * A stream of posts, held as one nullable list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStream(
	@JvmField var posts: List<DsApiPost>? = null
)
