package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

// The events the app tracks through Analytics.track.

data class PostViewed(val postId: String?, val reason: UserActivityReasonEnum?, val activityId: String?)

/** Time a post page stayed open (ViewTracker). */
data class PostViewTime(val postId: String?, val reason: UserActivityReasonEnum?, val activityId: String?, val millis: Long)

data class DiscussionViewed(val postId: String?, val reason: UserActivityReasonEnum?, val activityId: String?)

data class DocumentDownloadTrack(val documentId: String?, val reason: UserActivityReasonEnum?, val activityId: String?)

data class BroadcastViewed(val broadcastId: Long?)

data class FeedViewed(val categoryId: Long)

data class SearchPosts(val searchText: String?)

data class EventInviteShare(val reason: UserActivityReasonEnum?, val activityId: String?)

/** A screen came into view (ScreenTracker). */
data class ScreenViewed(val screen: String)

class OverlayTipsDisplayed {
	override fun toString() = "OverlayTipsDisplayed"
}

class PerformanceExistingUserAutoLogin {
	override fun toString() = "PerformanceExistingUserAutoLogin"
}

class ClickedComposeBroadcast {
	override fun toString() = "ClickedComposeBroadcast"
}

/** A search-match range that did not fit the text it was applied to. */
class SearchPostsCaughtException(text: String?, textLength: Int, start: Int, length: Int) :
	Exception("match $start+$length outside text of length $textLength: $text")
