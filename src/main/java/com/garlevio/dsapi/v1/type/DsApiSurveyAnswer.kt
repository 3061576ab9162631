package com.garlevio.dsapi.v1.type

/** An option the user chose (DsApiSurveyWithAnswers.answers). */
data class DsApiSurveyAnswer(
	@JvmField var optionId: Long = 0
)
