package com.garlevio.android.voicestorm.poll

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/** Which kind of poll a post carries. */
object PollTypeChecks {
	/** A survey post with one question: voted on in place, in the feed and on the post page. */
	@JvmStatic
	fun isQuickPoll(post: DsApiPost?): Boolean {
		val survey = post?.survey ?: return false
		return post.postType == DsApiEnums.ArticleTypeEnum.Survey && survey.questions?.size == 1
	}

	/** A quick poll whose options are pictures. */
	@JvmStatic
	fun isImageQuickPoll(post: DsApiPost?): Boolean =
		isQuickPoll(post) && post!!.survey!!.questions!![0].options.orEmpty().let { o -> o.isNotEmpty() && o.all { !it.images.isNullOrEmpty() } }
}
