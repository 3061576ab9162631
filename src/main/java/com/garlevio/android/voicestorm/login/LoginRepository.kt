/*
 * Each community lookup builds a GET of spheres and queues it through api, with its own fresh
 * MutableLiveData that receives exactly one LookupResult. A community that is found is also stored
 * on the shared LoginManager, so later login screens read it from there. Sign-in goes to
 * SignInHandler with no callback, so its outcome arrives on the LoginManager's live data, not
 * through this class.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.LookupResult
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import java.io.IOException

/**
 * The login screens' calls: find the community (by code or host, or by id from its QR link) and
 * sign in. extras are the login host's launch extras, passed on once signed in.
 */
class LoginRepository(
	private val context: Context,
	val extras: Bundle,
	private val signInHandler: SignInHandler,
	private val manager: LoginManager
) {

	fun searchUsers(term: CharSequence?): LiveData<LookupResult> =
		lookup(ApiCall.get("spheres", DsApiAuthGetSphere::class.java).query("code", term?.toString()))

	fun loadMemberById(memberId: Long): LiveData<LookupResult> =
		lookup(ApiCall.get("spheres/$memberId", DsApiAuthGetSphere::class.java))

	fun signIn(username: String, password: String) = signInHandler.signIn(manager, username, password, null)

	private fun lookup(call: ApiCall<DsApiAuthGetSphere>): LiveData<LookupResult> {
		val result = MutableLiveData<LookupResult>()
		api.enqueue(call) {
			val response = it.response
			val sphere = response.result
			// A successful status with an empty body counts as a failed lookup.
			if (ApiResponses.isSuccess(response) && sphere != null) {
				manager.sphere = sphere
				result.postValue(LookupResult.CommunityFound(sphere))
			} else {
				// A network IOException gets the app's no-connection text; any other failure uses
				// the server's first message, or null when it sent none.
				val message = if (response.exception is IOException) context.getString(R.string.login_snackbar_no_internet_connection)
				else response.error?.messages?.firstOrNull()
				result.postValue(LookupResult.CommunityLookupFailed(DsError(message, response)))
			}
		}
		return result
	}
}
