package com.garlevio.android.voicestorm.debug

import android.content.Context
import androidx.databinding.BaseObservable
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.ConfigManager

/**
 * The back-end environment the app is set to, kept in the app's preferences. A scanned community
 * link names its environment by its domain. The debug screen binds it: the back end's base URL and
 * three developer switches (each change notifies its field).
 */
class DebugSettings : BaseObservable() {

	class Environment(@JvmField val name: String, @JvmField val baseDomain: String)

	val environments: List<Environment> = listOf(PRODUCTION)

	var usersEnvironmentSettings: Environment
		private set

	private val prefs = VoiceStormApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

	init {
		val saved = prefs.getString(KEY_ENVIRONMENT, null)
		usersEnvironmentSettings = environments.firstOrNull { it.name == saved } ?: PRODUCTION
	}

	fun setEnvironment(environment: Environment) {
		usersEnvironmentSettings = environment
	}

	fun save() {
		prefs.edit().putString(KEY_ENVIRONMENT, usersEnvironmentSettings.name).apply()
	}

	/** The back end's base URL (the app's base URL setting). */
	fun getEnvironmentUrl(): String = ConfigManager.getInstance().baseUrl

	fun setEnvironmentUrl(url: String?) {
		if (!url.isNullOrEmpty() && url != getEnvironmentUrl()) {
			System.setProperty(ConfigManager.BASE_URL_PROPERTY, url)
			notifyPropertyChanged(FIELD_ENVIRONMENT_URL)
		}
	}

	fun isInvalidSslEnabled() = prefs.getBoolean(KEY_INVALID_SSL, false)

	fun isCopyPasteDisabled() = prefs.getBoolean(KEY_COPY_PASTE, false)

	fun isBoxerEmailEnabled() = prefs.getBoolean(KEY_BOXER_EMAIL, false)

	fun onInvalidSslClick() = toggle(KEY_INVALID_SSL, FIELD_INVALID_SSL)

	fun onCopyPasteClick() = toggle(KEY_COPY_PASTE, FIELD_COPY_PASTE)

	fun onBoxerEmailClick() = toggle(KEY_BOXER_EMAIL, FIELD_BOXER_EMAIL)

	private fun toggle(key: String, field: Int) {
		prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply()
		notifyPropertyChanged(field)
	}

	private companion object {
		const val PREFS = "debug_settings"
		const val KEY_ENVIRONMENT = "environment"
		const val KEY_INVALID_SSL = "allowInvalidSsl"
		const val KEY_COPY_PASTE = "disableCopyPaste"
		const val KEY_BOXER_EMAIL = "enableBoxerEmail"
		// The field ids DebugSettingsBinding listens to.
		const val FIELD_INVALID_SSL = 4
		const val FIELD_ENVIRONMENT_URL = 5
		const val FIELD_COPY_PASTE = 21
		const val FIELD_BOXER_EMAIL = 27
		val PRODUCTION = Environment("Production", "dsgconnect.example")
	}
}
