package com.garlevio.dsapi.v1.type

/** A member's awards. */
data class DsApiUserAwards(
	@JvmField var awards: List<DsApiUserAward>? = null
)
