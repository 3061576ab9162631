package com.garlevio.dsapi.v1.type

/** A sharing option besides the user's channels (e-mail, link, a native app ...). */
data class DsApiOtherSharingOptionConfig(
	@JvmField var channelType: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var displayOrder: Int = 0,
	@JvmField var appId: String? = null,
	@JvmField var shareUrlBase: String? = null,
	@JvmField var shareUrlParameters: Map<String, String>? = null
) {
	/** [channelType] as the enum; null when it names no known channel. */
	fun getChannelType(): DsApiEnums.ChannelTypeEnum? =
		DsApiEnums.ChannelTypeEnum.values().firstOrNull { it.name == channelType }
}
