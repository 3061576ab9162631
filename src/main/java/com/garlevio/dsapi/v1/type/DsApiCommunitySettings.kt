/*
 * Holds the community's feature switches and limits; ConfigManager keeps one and returns it from
 * getCommunitySettings. Every switch starts false, both lists start empty, and the enum settings
 * start null, which is also what they read when Gson meets a name the enum lacks.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunitySettings(
	@JvmField var enableInviteContacts: Boolean = false,
	@JvmField var enableLeaderboards: Boolean = false,
	@JvmField var enableMobileOverlayTips: Boolean = false,
	@JvmField var enhancedSharingFlow: Boolean = false,
	@JvmField var enableSuggestedShareText: DsApiEnums.EnableSuggestedShareTextEnum? = null,
	@JvmField var enableUserDirectory: Boolean = false,
	@JvmField var enableLikes: Boolean = false,
	@JvmField var enableInternalDiscussions: Boolean = false,
	@JvmField var enableNativeMobileSharing: Boolean = false,
	@JvmField var enableShareByEmail: Boolean = false,
	@JvmField var showPostShareLinks: Boolean = false,
	@JvmField var enableMessages: Boolean = false,
	@JvmField var enableMobileApps: Boolean = false,
	@JvmField var whiteListDomains: List<String> = emptyList(),
	@JvmField var languages: List<String> = emptyList(),
	var registrationPrivacyType: DsApiEnums.RegistrationPrivacyTypeEnum? = null,
	@JvmField var enableOrganizationalHierarchy: Boolean = false,
	@JvmField var enableDivisions: Boolean = false,
	@JvmField var enableEmailFeatures: Boolean = false,
	@JvmField var enableSms: Boolean = false,
	@JvmField var facebookMessengerConfig: DsApiFacebookMessengerConfig = DsApiFacebookMessengerConfig(),
	@JvmField var documentAttachmentMaxFileSizeInMb: Int = 0,
	@JvmField var postCategoryRequirement: DsApiEnums.AllowOrRequireEnum? = null
)
