/*
 * Search results, given as a list of posts.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSearch(
	@JvmField var results: List<DsApiPost>? = null
)
