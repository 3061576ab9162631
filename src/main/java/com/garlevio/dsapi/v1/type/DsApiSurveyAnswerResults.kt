/*
 * The tally of one survey option: its id, how many picked it, its text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyAnswerResults(
	@JvmField var optionId: Long = 0,
	@JvmField var count: Int = 0,
	@JvmField var text: String? = null
)
