package com.garlevio.android.voicestorm.survey

import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/** The results of the polls seen, per survey and post, and the calls that vote and fetch them. */
class SurveyRepository {
	private val results = HashMap<String, DsApiSurveyResults>()

	/** The results fetched last for this poll, or null. */
	fun getResults(surveyId: Long, postId: String?): DsApiSurveyResults? = synchronized(results) { results["$surveyId/$postId"] }

	/** Sends the member's answer (run off the main thread). */
	fun vote(surveyId: Long, postId: String?, questionId: Long, optionId: Long): DsApiResponse<DsApiSuccess> =
		ApiCall.post("surveys/$surveyId/answers", mapOf("postId" to postId, "questionId" to questionId, "optionId" to optionId),
			DsApiSuccess::class.java).execute()

	/** The survey with the member's answers (run off the main thread). */
	fun getSurvey(surveyId: Long): DsApiResponse<DsApiSurveyWithAnswers> =
		ApiCall.get("surveys/$surveyId", DsApiSurveyWithAnswers::class.java).execute()

	/** Sends the member's answers ({questionId, optionId}, a ranking's in rank order), which completes the survey (run off the main thread). */
	fun saveAnswers(surveyId: Long, answers: List<Map<String, Long>>): DsApiResponse<DsApiSurveyWithAnswers> =
		ApiCall.put("surveys/$surveyId/answers", mapOf("answers" to answers), DsApiSurveyWithAnswers::class.java).execute()

	/** Fetches the poll's results and keeps them (run off the main thread). */
	fun loadResults(surveyId: Long, postId: String?): DsApiResponse<DsApiSurveyResults> {
		val response = ApiCall.get("surveys/$surveyId/results", DsApiSurveyResults::class.java).query("postId", postId).execute()
		response.result?.let { synchronized(results) { results["$surveyId/$postId"] = it } }
		return response
	}

	companion object {
		@JvmField
		val instance = SurveyRepository()

		fun clearResults() = synchronized(instance.results) { instance.results.clear() }
	}
}
