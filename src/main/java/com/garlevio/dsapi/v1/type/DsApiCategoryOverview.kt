/*
 * Names one category by id; the id defaults to 0 and the name to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategoryOverview(
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null
)
