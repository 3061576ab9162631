package com.garlevio.dsapi.v1.type

data class DsApiQuestionWithOptions(
	@JvmField var id: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var questionType: String? = null,
	@JvmField var options: MutableList<DsApiOption>? = null
) {
	/** [questionType] as the enum; null when it names no known type. */
	fun getQuestionType(): DsApiEnums.SurveyQuestionTypeEnum? =
		DsApiEnums.SurveyQuestionTypeEnum.values().firstOrNull { it.name == questionType }
}
