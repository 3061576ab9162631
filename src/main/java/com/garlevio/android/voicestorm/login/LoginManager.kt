package com.garlevio.android.voicestorm.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSession
import com.garlevio.dsapi.v1.session.SessionManager
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiLogin

/**
 * State of the login under way: the community found, the user name tried, and the live data on
 * which each sign-in attempt publishes its LoginEvent.
 */
class LoginManager private constructor() {

	/** The app's context (the Application's). */
	val context: Context
		get() = VoiceStormApp.getInstance()

	/** The community the member signs in to, once found. */
	var sphere: DsApiAuthGetSphere? = null
	var username: String? = null
	private val loginLiveData = MutableLiveData<LoginEvent>()

	/** One sign-in answer; a user name is attached when the profile still has to be completed. */
	class LoginResult(@JvmField val response: DsApiResponse<DsApiLogin>?, @JvmField val username: String) {
		var attachedUsername: String? = null
			private set

		fun attach(username: String?) {
			attachedUsername = username
		}

		fun isSuccess() = ApiResponses.isSuccess(response)
	}

	companion object {
		private var instance: LoginManager? = null

		@JvmStatic
		@Synchronized
		fun getInstance(): LoginManager =
			instance ?: LoginManager().also { instance = it }

		/** Opens and saves the session of the login's token; null when the login carries none. */
		@JvmStatic
		fun loginWith(manager: LoginManager, login: DsApiLogin): DsApiResponse<DsApiSession>? =
			login.user?.token?.let { SessionManager.getInstance(manager.context).startSession(it) }

		@JvmStatic
		fun loginLiveData(manager: LoginManager): MutableLiveData<LoginEvent> = manager.loginLiveData
	}
}
