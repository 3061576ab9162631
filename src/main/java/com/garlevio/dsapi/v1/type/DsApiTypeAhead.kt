/*
 * The results of a type-ahead search, as one list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAhead(
	@JvmField var results: List<DsApiTypeAheadResult>? = null
)
