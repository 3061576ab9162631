package com.garlevio.dsapi.v1.type

data class DsApiQuestionWithOptions(
	@JvmField var id: Long = 0,
	@JvmField var options: MutableList<DsApiOption>? = null
)
