package com.garlevio.dsapi.v1.type

/** Where a search matched in one part of a post (keyed by MatchTypeEnum name). */
data class DsApiMatchRegion(
	@JvmField var ranges: List<DsApiMatchRange>? = null
)
