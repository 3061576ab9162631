/*
 * A single tag, known only by its name (DsApiPostImport.tags).
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTag(
	@JvmField var name: String? = null
)
