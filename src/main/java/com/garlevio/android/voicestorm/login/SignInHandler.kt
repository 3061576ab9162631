package com.garlevio.android.voicestorm.login

import com.garlevio.dsapi.v1.session.SessionManager

/** Signs in with user name and password; the answer goes through LoginResponseHandler. */
object SignInHandler {
	fun signIn(manager: LoginManager, username: String, password: String, callback: ((Boolean) -> Unit)?) {
		manager.username = username
		api.enqueue(SessionManager.login(username, password), LoginResponseHandler(username, manager, callback))
	}
}
