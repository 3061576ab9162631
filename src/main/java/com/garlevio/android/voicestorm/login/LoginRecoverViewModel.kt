package com.garlevio.android.voicestorm.login

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dsg.mobile.dsgconnect.R
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of the recovery screens, shared by the login host: which recovery (user name or password,
 * set by LoginActivity from the destination) and the outcome of the request.
 */
class LoginRecoverViewModel : ViewModel() {

	/** One outcome of a request; payload holds the answer (or its failure) for the sent screen. */
	class RecoverResult(@JvmField val payload: DsError?)

	/** Set as a recovery screen opens, which also drops the last request's outcome (results is sticky). */
	var recoverUsername = false
		set(value) {
			field = value
			results.value = RecoverResult(null)
		}
	private lateinit var appContext: Context
	private val results = MutableLiveData<RecoverResult>()

	fun themedContext(context: Context): Context {
		appContext = context.applicationContext
		return ContextThemeWrapper(context, R.style.LoginTheme)
	}

	fun titleText(): Int = if (recoverUsername) R.string.login_recover_username_title else R.string.login_recover_password_title

	fun descriptionText(): Int = if (recoverUsername) R.string.login_recover_username_description else R.string.login_recover_password_description

	fun hintText(): String = appContext.getString(R.string.login_recover_email_hint)

	fun validationError(): String = appContext.getString(R.string.login_recover_email_invalid)

	/** Asks the server to mail the user name or a password reset to email; done(true) on success. */
	fun requestRecovery(email: String, done: (Boolean) -> Unit) {
		val username = recoverUsername
		viewModelScope.launch(Dispatchers.IO) {
			val kind = if (username) "username" else "password"
			val response = api.execute(ApiCall.post("recovery/$kind", mapOf("email" to email), DsApiSuccess::class.java))
			results.postValue(RecoverResult(DsError(dsApiResponse = response)))
			done(ApiResponses.isSuccess(response))
		}
	}

	fun results(): LiveData<RecoverResult> = results
}
