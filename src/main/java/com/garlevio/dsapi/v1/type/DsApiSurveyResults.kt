/*
 * Survey results, holding one set of answer tallies per question.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyResults(
	@JvmField var questions: List<DsApiSurveyQuestionResults>? = null
)
