/*
 * One option of a DsApiQuestionWithOptions, with its display order and images keyed by size name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOption(
	@JvmField var optionId: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var displayOrder: Int = 0,
	@JvmField var images: Map<String, DsApiImageInfo>? = null
)
