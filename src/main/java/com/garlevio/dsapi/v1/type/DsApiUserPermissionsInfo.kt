package com.garlevio.dsapi.v1.type

data class DsApiUserPermissionsInfo(
	/** Ids of the divisions the user may send broadcasts to. */
	@JvmField var editBroadcast: List<Long>? = null
)
