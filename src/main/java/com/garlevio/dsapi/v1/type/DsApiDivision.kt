/*
 * Names one division by its id; the id defaults to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivision(
	@JvmField var divisionId: Long = 0,
	@JvmField var name: String? = null
)
