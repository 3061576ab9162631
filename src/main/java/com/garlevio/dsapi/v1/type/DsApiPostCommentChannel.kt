/*
 * A channel a comment can be posted to, with its auth-required and default-sharing flags.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCommentChannel(
	@JvmField var provider: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var authRequired: Boolean = false,
	@JvmField var sharingDefault: Boolean = false
)
