package com.garlevio.android.voicestorm.profile

import androidx.fragment.app.FragmentManager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSession
import com.garlevio.dsapi.v1.session.SessionManager
import com.garlevio.dsapi.v1.type.DsApiUser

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

	companion object {
		fun getInstance(fm: FragmentManager): ProfileTaskFragment = getInstance(fm, ProfileTaskFragment::class.java)
	}
}
