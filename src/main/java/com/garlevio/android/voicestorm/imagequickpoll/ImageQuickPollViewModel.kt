package com.garlevio.android.voicestorm.imagequickpoll

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.android.voicestorm.survey.SurveyRepository
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

/** An image quick poll of a post: its option pictures, the member's vote and the results. */
class ImageQuickPollViewModel(@JvmField val post: DsApiPost) {
	val options: List<DsApiOption> get() = post.survey?.questions?.firstOrNull()?.options.orEmpty()

	val hasVoted: Boolean get() = !post.survey?.answers.isNullOrEmpty()

	val results: DsApiSurveyResults? get() = SurveyRepository.instance.getResults(post.survey?.id ?: 0, post.postId)

	/** The URL of each option's picture that best fits the width (the smallest as wide, else the widest). */
	fun getImages(width: Int): List<String> = options.map { o -> pick(o.images?.values.orEmpty().filterNotNull(), width)?.url.orEmpty() }

	/** Sends the vote, then fetches the results; done runs on the main thread with success or not. */
	fun vote(optionId: Long, done: (Boolean) -> Unit) {
		val survey = post.survey ?: return
		val questionId = survey.questions?.firstOrNull()?.id ?: return
		VoiceStormApp.getInstance().taskExecutor.execute {
			val ok = ApiResponses.isSuccess(SurveyRepository.instance.vote(survey.id, post.postId, questionId, optionId))
			if (ok) SurveyRepository.instance.loadResults(survey.id, post.postId)
			MainThreadExecutor.getInstance().execute {
				if (ok) {
					survey.answers = listOf(DsApiSurveyAnswer(optionId))
					survey.totalCompleted++
				}
				done(ok)
			}
		}
	}

	private fun pick(images: List<DsApiImageInfo>, width: Int): DsApiImageInfo? =
		images.filter { it.width >= width }.minByOrNull { it.width } ?: images.maxByOrNull { it.width }
}
