/*
 * A list of post comments, null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostComments(
	@JvmField var comments: List<DsApiPostComment>? = null
)
