/*
 * A newsletter: its title and its body, the body being HTML.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNewsletter(
	@JvmField var title: String? = null,
	/** HTML. */
	@JvmField var content: String? = null
)
