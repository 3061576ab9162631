/*
 * A reaction a provider offers, with its label and text limit; reactionType is outside equals and
 * copy.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProviderReaction(
	@JvmField var displayText: String? = null,
	@JvmField var maxCharacterLimit: Int = 0
) {
	var reactionType: DsApiEnums.ProviderReactionTypeEnum? = null
}
