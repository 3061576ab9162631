/*
 * Wraps the list of divisions in one object, null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivisions(
	@JvmField var divisions: List<DsApiDivision>? = null
)
