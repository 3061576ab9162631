package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityLauncher
import com.garlevio.android.voicestorm.binding.LoginSsoBinding
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ConfigManager
import com.garlevio.dsapi.v1.type.DsApiLogin
import java.util.UUID

/**
 * Single sign-on: the community's sign-in page opens in the browser with the app's callback link
 * (target Login) as its return address, and a random state. VoiceStormCallbackActivity hands the link
 * back through handleLoginCompletion; when it carries that state, its one-time code is exchanged for
 * the login, which LoginResponseHandler takes as it does a password sign-in.
 */
class LoginSsoFragment : Fragment() {
	private lateinit var state: String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		VoiceStormApp.getInstance().callbackRegistry.register(this)
		state = savedInstanceState?.getString(KEY_STATE) ?: UUID.randomUUID().toString()
		if (savedInstanceState == null) {
			val returnUrl = VoiceStormCallbackActivity.buildActivityUri(
				Uri.parse(VoiceStormCallbackActivity.CALLBACK_URL_PREFIX), ActivityLauncher.NavigationTarget.Login)
			val page = Uri.parse(ConfigManager.getInstance().baseUrl + "/Sso/Login").buildUpon()
				.appendQueryParameter("sphereId", LoginManager.getInstance().sphere?.id.toString())
				.appendQueryParameter("returnUrl", returnUrl.toString())
				.appendQueryParameter("state", state)
				.build()
			startActivity(Intent(Intent.ACTION_VIEW, page))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding: LoginSsoBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_sso, container, false)
		binding.root.requireViewById<TextView>(R.id.login_loading_sso_community_name).text = LoginManager.getInstance().sphere?.name
		binding.root.requireViewById<View>(R.id.login_back).setOnClickListener { activityOf()?.onBackPressed() }
		return binding.root
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString(KEY_STATE, state)
	}

	override fun onDestroy() {
		VoiceStormApp.getInstance().callbackRegistry.unregister(this)
		super.onDestroy()
	}

	/** The link the sign-in page returned to, with its one-time code; a link without this page's state is dropped. */
	fun handleLoginCompletion(uri: String) {
		if (Uri.parse(uri).getQueryParameter("state") != state) return
		val body = mapOf("code" to Uri.parse(uri).getQueryParameter("code"))
		val manager = LoginManager.getInstance()
		api.enqueue(ApiCall.post("session/sso", body, DsApiLogin::class.java), LoginResponseHandler(manager.username ?: "", manager, null))
	}

	companion object {
		private const val KEY_STATE = "state"
	}
}
