package com.garlevio.android.voicestorm.feed

import android.view.View
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.PostRepository
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.android.voicestorm.poll.PollTypeChecks
import com.garlevio.android.voicestorm.survey.SurveyHelper
import com.garlevio.android.voicestorm.survey.SurveyRepository
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

/**
 * Base of the screens that show quick polls (the feed, the post page): sends a vote, fetches the
 * results from the server into SurveyRepository and hands them to onQuickPollResults.
 */
abstract class QuickPollEventHandler : ProgressFragment(), QuickPollView.VoteListener, View.OnClickListener {
	private val posts = ArrayList<DsApiPost>()
	private var root: View? = null

	/** The screen's own layout: this fragment's content, and where findView looks. */
	fun setRootView(view: View?) {
		root = view
		view?.let { setContentView(it) }
	}

	fun findView(id: Int): View? = root?.findViewById(id)

	/** The posts whose polls this screen shows (others are found in PostRepository). */
	fun setPosts(list: List<DsApiPost>) {
		posts.clear()
		posts.addAll(list)
	}

	/** Fetches the results of the quick polls among the posts that the member has voted in. */
	fun loadQuickPollResults(list: List<DsApiPost>?) {
		list.orEmpty().filter { PollTypeChecks.isQuickPoll(it) && !it.survey?.answers.isNullOrEmpty() }.forEach { post ->
			val survey = post.survey!!
			VoiceStormApp.getInstance().taskExecutor.execute {
				val results = SurveyRepository.instance.loadResults(survey.id, post.postId).result
				MainThreadExecutor.getInstance().execute { if (results != null && isAdded) onQuickPollResults(post, results) }
			}
		}
	}

	override fun onVote(postId: String, surveyId: Long, questionId: Long, optionId: Long) {
		val post = posts.firstOrNull { it.postId == postId } ?: PostRepository.getPost(postId) ?: return
		VoiceStormApp.getInstance().taskExecutor.execute {
			val vote = SurveyRepository.instance.vote(surveyId, postId, questionId, optionId)
			val results = if (ApiResponses.isSuccess(vote)) SurveyRepository.instance.loadResults(surveyId, postId).result else null
			MainThreadExecutor.getInstance().execute {
				if (!isAdded) return@execute
				if (!ApiResponses.isSuccess(vote)) {
					handleApiErrors(true, null, null, vote.error)
					return@execute
				}
				val survey = post.survey ?: return@execute
				survey.answers = listOf(DsApiSurveyAnswer(optionId))
				survey.totalCompleted++
				(root ?: view)?.let { SurveyHelper.showThankYouSnackbar(survey, it) }
				if (results != null) onQuickPollResults(post, results)
			}
		}
	}

	/** The poll's results arrived: the post page's quick poll shows them. */
	open fun onQuickPollResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {
		(findView(R.id.post_quick_poll) as? QuickPollView)?.setPost(post)
	}
}
