package com.garlevio.android.voicestorm

import android.content.res.Configuration
import android.content.res.Resources
import com.garlevio.android.voicestorm.viewpost.MediaInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostMedia
import kotlin.math.max
import kotlin.math.min

/** Rules for a post's media: what plays where, how big it is, and what a share may carry. */
class MediaLayoutHelper {

	/** Sources the native player handles: video files and HLS streams. */
	object HlsSourceChecks {
		private const val HLS_MIME_TYPE = "application/x-mpegURL"

		@JvmStatic
		fun isStreaming(media: DsApiPostMedia?): Boolean = HLS_MIME_TYPE.equals(media?.mimeType, ignoreCase = true)

		@JvmStatic
		fun isPlayable(media: DsApiPostMedia?): Boolean =
			media != null && !media.url.isNullOrEmpty() &&
				(isStreaming(media) || media.mimeType?.startsWith("video/", ignoreCase = true) == true)
	}

	object VideoChecks {
		@JvmStatic
		fun isNativeVideo(post: DsApiPost): Boolean = HlsSourceChecks.isPlayable(post.media)
	}

	companion object {
		/** resolveMedia for a card as wide as the screen in this orientation (Configuration.ORIENTATION_*). */
		@JvmStatic
		fun setupPostMedia(post: DsApiPost, screenOrientation: Int, info: MediaInfo): Boolean {
			val metrics = Resources.getSystem().displayMetrics
			val landscape = screenOrientation == Configuration.ORIENTATION_LANDSCAPE
			val width = if (landscape) max(metrics.widthPixels, metrics.heightPixels) else min(metrics.widthPixels, metrics.heightPixels)
			return resolveMedia(post, width, info)
		}

		/**
		 * Fills info with the post's video, if it has one, sized to the available width (16:9 when
		 * the video gives no size). Returns false for posts without a video.
		 */
		@JvmStatic
		fun resolveMedia(post: DsApiPost, width: Int, info: MediaInfo): Boolean {
			info.mediaWidth = width
			info.isLiveStream = post.isLiveStream
			val media = post.media
			if (media == null || media.url.isNullOrEmpty()) {
				return false
			}
			info.postMedia = media
			// A live stream that is no longer running can only be replayed.
			info.isLiveStreamEnded = post.isLiveStream && post.liveStreamState != DsApiEnums.LiveStreamStateEnum.Running
			info.isYouTube = DsApiEnums.ChannelTypeEnum.YouTube.name.equals(post.provider, ignoreCase = true)
			if (!VideoChecks.isNativeVideo(post)) {
				info.webContent = post.content
				info.loadUrlDirectly = post.content.isNullOrEmpty()
			}
			info.mediaHeight = if (media.width > 0 && media.height > 0) width * media.height / media.width else width * 9 / 16
			return true
		}

		/** One of the post's documents is a video. */
		@JvmStatic
		fun hasVideoDocument(post: DsApiPost): Boolean =
			post.documents?.any { it.mimeType?.startsWith("video/", ignoreCase = true) == true } == true

		/** The post may be shared only to the providers of its direct shares. */
		@JvmStatic
		fun hasChannelRestrictions(post: DsApiPost): Boolean = !post.directShares.isNullOrEmpty()

		@JvmStatic
		fun isLinkedInBlocked(post: DsApiPost): Boolean =
			hasChannelRestrictions(post) && post.directShares!!.none {
				DsApiEnums.ChannelTypeEnum.LinkedIn.name.equals(it.provider, ignoreCase = true)
			}

		/** The post has no public link to share: it shows in the app only, or has no permalink. */
		@JvmStatic
		fun isLinkRestricted(post: DsApiPost): Boolean =
			post.displayMode == DsApiEnums.DisplayModeEnum.DisplayInApp || post.cleanPermaLink.isNullOrEmpty()

		/** An image-only post carries its images when shared. */
		@JvmStatic
		fun hasShareableAttachment(post: DsApiPost): Boolean =
			post.shareImagesOnly && (!post.images.isNullOrEmpty() || !post.imageGallery.isNullOrEmpty())
	}
}
