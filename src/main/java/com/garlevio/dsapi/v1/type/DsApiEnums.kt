package com.garlevio.dsapi.v1.type

/**
 * Enums of the API. Gson maps JSON strings to these by constant name; a name not listed here
 * reads as null. Where the app indexes arrays or tables by ordinal, the order below is that order.
 */
object DsApiEnums {

	enum class AllowOrRequireEnum { Required }

	enum class ApprovalStateEnum { Published }

	enum class ArticleBylineTypeEnum { Hidden }

	enum class ArticleTypeEnum { Survey, Video }

	/**
	 * ChannelProviderUtils.isOtherOptionEnabled switches on ordinals: Email 16, CopyLink 41,
	 * FacebookNative 56, LinkedInNative 57, TwitterNative 61, MobileShareSheet 62, XingNative 63.
	 * The other channels fill the places between so those ordinals hold.
	 */
	enum class ChannelTypeEnum {
		None, Twitter, Facebook, LinkedIn, LinkedInGroup, LinkedInPage, FacebookPage, YouTube,
		Instagram, InstagramBusiness, Xing, Jive, JivePlace, Pinterest, Posterous, Yelp,
		Email, SMS, Bitly, GenericUrl, GoogleContact, Office365, Tumblr, Reddit,
		WordPress, Blogger, Flickr, Vimeo, SlideShare, Tencent, Weibo, WeChat,
		WhatsApp, Telegram, Line, Viber, Slack, Teams, Yammer, Workplace,
		Medium, CopyLink, Snapchat, TikTok, Threads, Mastodon, Bluesky, Discord,
		Skype, Vk, Ok, Naver, Kakao, Qzone, Renren, Douban,
		FacebookNative, LinkedInNative, WhatsAppNative, WeChatNative, TelegramNative, TwitterNative, MobileShareSheet, XingNative
	}

	enum class ConversationTypeEnum { ManagerToMember }

	enum class CustomLinkTypeEnum { MobileMenu, QuickLinks }

	enum class DedicatedAreaEnum { MobileFeedShowcase }

	/** Visibility of a discussion comment; anything but the first two shows as deleted. */
	enum class DiscussionCommentVisibilityStatusEnum { Visible, BlockedByManager, Deleted }

	enum class DisplayModeEnum { DisplayInApp, OpenExternally }

	enum class EnableSuggestedShareTextEnum { Disabled, EnabledAllChannels, EnabledAllExceptFacebook }

	enum class InviteLinkTypeEnum { Downloads }

	enum class LiveStreamStateEnum { Running }

	enum class MatchTypeEnum { PostTitle, PostDescription }

	enum class MediaViewEventTypeEnum { Play, Pause }

	enum class OrganizationalSearchTypeEnum { DirectReports, ExtendedReports, FullOrganization }

	/** Order indexes the per-provider drawable table in SocialReactionsView. */
	enum class ProviderReactionTypeEnum { Comment, Share, Like }

	enum class RegistrationPrivacyTypeEnum { Public }

	enum class ScheduleTypeEnum { Now, Auto, Manual }

	enum class SurveyQuestionTypeEnum { MultipleChoice, MultiSelect, Ranking }

	enum class SurveyStatusEnum { Finished }

	enum class TrendingTypeEnum

	enum class UserActivityReasonEnum { Organic, InvitationLink }

	enum class UserChannelStatusEnum { AuthRequired }

	/** Order matches R.array.notification_priority; the compose dialog lists it reversed. */
	enum class UserNotificationPriorityEnum { Low, Normal, Urgent }

	enum class UserNotificationState { New }
}
