package com.garlevio.android.voicestorm.profile

import android.net.Uri
import android.util.Base64
import androidx.fragment.app.FragmentManager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSession
import com.garlevio.dsapi.v1.session.SessionManager
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAwards
import com.garlevio.dsapi.v1.type.DsApiUserOverviews

/** The member's profile calls. */
class ProfileTaskFragment : TaskFragment() {

	/** Loads the member's session again (profile, channels); the callback gets the member. */
	fun refreshUser(callback: Callback) {
		val context = requireContext().applicationContext
		VoiceStormApp.getInstance().taskExecutor.execute {
			val session = SessionManager.getInstance(context).startSession(DsApiSession.getInstance().accessToken)
			val response = DsApiResponse<DsApiUser>()
			response.result = session.result?.currentUser
			response.error = session.error
			response.exception = session.exception
			deliver(callback, response)
		}
	}

	/** GET users/{id}; the callback gets the response. */
	fun loadUser(userId: Long, callback: Callback) {
		execute({ ApiCall.get("users/$userId", DsApiUser::class.java).execute() }, callback)
	}

	/** GET users/{id}/awards; the callback gets the response. */
	fun loadAwards(userId: Long, callback: Callback) {
		execute({ ApiCall.get("users/$userId/awards", DsApiUserAwards::class.java).execute() }, callback)
	}

	/** GET users?q&offset&count: a page of the community's members whose name holds the query; the callback gets the response. */
	fun searchUsers(query: String, offset: Int, count: Int, callback: Callback) {
		execute({ ApiCall.get("users", DsApiUserOverviews::class.java).query("q", query).query("offset", offset).query("count", count).execute() }, callback)
	}

	/** PUT users/{id}/avatar with the JPEG at the uri; the callback gets the member with the new picture. */
	fun uploadAvatar(imageUri: Uri, callback: Callback) {
		val resolver = requireContext().applicationContext.contentResolver
		val userId = DsApiSession.getInstance().userId
		execute({
			val bytes = resolver.openInputStream(imageUri)!!.use { it.readBytes() }
			ApiCall.put("users/$userId/avatar", mapOf("image" to Base64.encodeToString(bytes, Base64.NO_WRAP)), DsApiUser::class.java).execute()
		}, callback)
	}

	companion object {
		fun getInstance(fm: FragmentManager): ProfileTaskFragment = getInstance(fm, ProfileTaskFragment::class.java)
	}
}
