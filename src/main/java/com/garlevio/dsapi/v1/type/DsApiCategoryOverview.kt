package com.garlevio.dsapi.v1.type

data class DsApiCategoryOverview(
	@JvmField var name: String? = null
)
