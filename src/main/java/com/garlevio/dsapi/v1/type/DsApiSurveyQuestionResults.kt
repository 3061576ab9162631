package com.garlevio.dsapi.v1.type

/** The tallies of one question (DsApiSurveyResults.questions). */
data class DsApiSurveyQuestionResults(
	@JvmField var answers: List<DsApiSurveyAnswerResults>? = null
)
