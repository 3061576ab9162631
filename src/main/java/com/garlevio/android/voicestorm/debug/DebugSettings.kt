package com.garlevio.android.voicestorm.debug

import android.content.Context
import com.garlevio.android.voicestorm.VoiceStormApp

/**
 * The back-end environment the app is set to, kept in the app's preferences. A scanned community
 * link names its environment by its domain.
 */
class DebugSettings {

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

	private companion object {
		const val PREFS = "debug_settings"
		const val KEY_ENVIRONMENT = "environment"
		val PRODUCTION = Environment("Production", "dsgconnect.example")
	}
}
