package com.garlevio.android.voicestorm.custompage

import com.garlevio.android.voicestorm.util.Utilities

/** A page the community shows above the feed; modelData is its JSON content (its "type" says the kind). */
data class CustomPage(
	@JvmField var id: Long = 0,
	@JvmField var title: String? = null,
	@JvmField var modelData: String? = null
) {
	fun getType(): CustomPageType? = Utilities.parseCustomPageType(modelData)
}
