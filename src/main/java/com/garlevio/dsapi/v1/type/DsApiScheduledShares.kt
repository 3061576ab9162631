/*
 * The scheduled shares as one list, null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScheduledShares(
	@JvmField var shares: List<DsApiScheduledShare>? = null
)
