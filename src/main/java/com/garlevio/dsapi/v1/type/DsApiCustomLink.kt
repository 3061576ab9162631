package com.garlevio.dsapi.v1.type

/** A link the community puts in the menu or the quick-link bar. */
data class DsApiCustomLink(
	@JvmField var title: String? = null,
	@JvmField var url: String? = null
)
