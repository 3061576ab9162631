/*
 * One of a member's awards, an entry of DsApiUserAwards.awards.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserAward(
	@JvmField var title: String? = null,
	@JvmField var description: String? = null
)
