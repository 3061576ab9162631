package com.garlevio.dsapi.v1.type

/** A target a post can be submitted to (bound by SubmitTargetItemBinding). */
data class DsApiTargetInfoOverview(
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null
)
