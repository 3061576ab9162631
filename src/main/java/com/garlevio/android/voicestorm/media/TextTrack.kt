package com.garlevio.android.voicestorm.media

/** The caption languages a video offers and the one shown (null: captions off). */
class TextTrack(
	@JvmField val languages: List<String>,
	@JvmField val selectedLanguage: String?
)
