/*
 * A list of post tags, null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTags(
	@JvmField var tags: List<DsApiPostTag>? = null
)
