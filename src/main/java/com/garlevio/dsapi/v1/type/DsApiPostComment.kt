package com.garlevio.dsapi.v1.type

data class DsApiPostComment(
	@JvmField var postId: String? = null
)
