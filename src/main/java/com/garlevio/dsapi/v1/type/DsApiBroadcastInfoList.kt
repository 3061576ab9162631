/*
 * Wraps a list of broadcasts in one object; the list defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastInfoList(
	@JvmField var broadcasts: List<DsApiBroadcastInfo>? = null
)
