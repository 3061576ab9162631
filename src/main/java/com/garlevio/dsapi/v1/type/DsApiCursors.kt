package com.garlevio.dsapi.v1.type

/** Paging cursor of a list: the id to read the next page before. */
data class DsApiCursors(
	@JvmField var beforeId: String? = null
)
