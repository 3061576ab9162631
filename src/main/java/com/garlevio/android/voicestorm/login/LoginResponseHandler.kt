/*
 * Handles a finished login ApiCall as a function object. On a successful response whose user has a
 * completed profile, it logs in through LoginManager. If that login succeeds, it clears the post
 * cache, hands the new session's access token to PostRepository and updates the locale.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.PostRepository
import com.garlevio.android.voicestorm.util.LocaleHelper
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.session.SessionManager
import com.garlevio.dsapi.v1.type.DsApiLogin

class LoginResponseHandler(
    private val username: String,
    private val manager: LoginManager,
    private val callback: ((Boolean) -> Unit)?
) : (ApiCall<DsApiLogin>) -> Unit {

    override fun invoke(p1: ApiCall<DsApiLogin>) {
        handleLoginResponse(p1)
    }

    private fun handleLoginResponse(apiCall: ApiCall<DsApiLogin>) {
        val response = apiCall.response
        val loginResult = LoginManager.LoginResult(response, username)
        if (ApiResponses.isSuccess(response)) {
            val loginResponse: DsApiLogin?  = response.result
            val user = loginResponse?.user
            if (user != null) {
                // When the profile is incomplete no session is set up; the result gets the
                // manager's username attached instead.
                if (user.profileCompleted) {
                    val success = ApiResponses.isSuccess(response.result?.let { LoginManager.loginWith(manager, it) })
                    if (success) {
                        PostRepository.clearCache()
                        PostRepository.setSessionToken(SessionManager.getSession(manager.context).accessToken)
                        LocaleHelper.updateLocale(manager.context)
                    }
                } else {
                    loginResult.attach(manager.username)
                }
            }
        }

        // don't forget to set update loginLiveData
        LoginManager.loginLiveData(manager).postValue(LoginEvent(loginResult))
        // The callback reports success of the original response, not of loginWith, and the
        // LiveData event is posted for failures too.
        callback?.invoke(ApiResponses.isSuccess(apiCall.response))
    }
}
