/*
 * A provider with its display and canonical names and whether posts can be shared to it.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProvider(
	@JvmField var displayName: String? = null,
	@JvmField var canonicalName: String? = null,
	@JvmField var canShare: Boolean = false
)
