/*
 * Holds one provider name for a direct share; it is null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectShare(
	@JvmField var provider: String? = null
)
