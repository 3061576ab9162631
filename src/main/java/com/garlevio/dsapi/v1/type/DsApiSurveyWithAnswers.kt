package com.garlevio.dsapi.v1.type

import java.util.Date

/** A survey (or quick poll) with the current user's answers; title and description are HTML. */
data class DsApiSurveyWithAnswers(
	@JvmField var id: Long = 0,
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var questionCount: Int = 0,
	@JvmField var totalCompleted: Int = 0,
	@JvmField var questions: List<DsApiQuestionWithOptions>? = null,
	@JvmField var answers: List<DsApiSurveyAnswer>? = null,
	@JvmField var settings: DsApiSurveySettings? = null,
	@JvmField var showResultsAfterCompletion: Boolean = false,
	@JvmField var status: String? = null,
	@JvmField var userStartDate: Date? = null,
	@JvmField var userCompleteDate: Date? = null
) {
	/** [status] as the enum; null when it names no known state. */
	fun getStatus(): DsApiEnums.SurveyStatusEnum? =
		DsApiEnums.SurveyStatusEnum.values().firstOrNull { it.name == status }
}
