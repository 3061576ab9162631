package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiScheduledShare(
	@JvmField var id: Long = 0,
	@JvmField var postId: String? = null,
	@JvmField var nextShareDate: Date? = null
)
