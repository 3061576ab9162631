/*
 * Reads the incomplete login's token from LoginManager's latest event, then lets the member
 * request a PIN by email and enter it. sendPin posts the email with the token and shows the PIN
 * entry on success. verify posts the PIN through LoginResponseHandler and shows a failure when the
 * next login event arrives. A successful PIN is left to LoginActivity's observer of the same live
 * data.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.binding.BaseEmailVerificationBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess

/**
 * A sign-in whose profile is not completed lands here: the server mails a PIN to the email typed,
 * and the full PIN completes the sign-in (its answer goes through LoginResponseHandler).
 */
class LoginEmailVerificationFragment : Fragment() {
	private lateinit var binding: BaseEmailVerificationBinding

	/** The incomplete login's token, which the verification calls carry. */
	private var token: String? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Null when no login event has been published yet.
		token = LoginManager.loginLiveData(LoginManager.getInstance()).value?.result?.response?.result?.user?.token
		binding = BaseEmailVerificationBinding.inflate(inflater, container, false).apply {
			clearEmailButton.setOnClickListener { emailInput.text = null }
			sendPinButton.setOnClickListener { sendPin() }
			pinEntry.setOnPinEnteredListener { verify(it) }
		}
		return binding.root
	}

	private fun sendPin() {
		val email = binding.emailInput.text.toString().trim()
		api.enqueue(ApiCall.post("verification/email", mapOf("token" to token, "email" to email), DsApiSuccess::class.java)) {
			// The answer may arrive off the main thread; View.post runs the view changes on it.
			binding.root.post {
				if (!ApiResponses.isSuccess(it.response)) return@post showFailure(it.response.error)
				binding.successLayout.visibility = View.VISIBLE
				binding.failureLayout.visibility = View.GONE
				binding.successText.text = getString(R.string.email_verification_sent, email)
				binding.pinEntry.visibility = View.VISIBLE
				binding.sendPinButton.setText(R.string.email_verification_resend)
			}
		}
	}

	private fun verify(pin: String) {
		val manager = LoginManager.getInstance()
		val events = LoginManager.loginLiveData(manager)
		val attempt: LoginEvent? = events.value
		// LiveData hands its current value to a new observer at once, so the event seen before the
		// call is skipped by identity.
		events.observe(viewLifecycleOwner) { event ->
			if (event === attempt) return@observe
			// Removed after the first new event, so each PIN handles only its own answer.
			events.removeObservers(viewLifecycleOwner)
			if (!event.result.isSuccess()) {
				showFailure(event.result.response?.error)
				// Clears the PIN so the member can type it again.
				binding.pinEntry.text = null
			}
		}
		val call = ApiCall.post("verification/pin", mapOf("token" to token, "pin" to pin), DsApiLogin::class.java)
		api.enqueue(call, LoginResponseHandler(manager.username.orEmpty(), manager, null))
	}

	private fun showFailure(error: DsApiError?) {
		binding.successLayout.visibility = View.GONE
		binding.failureLayout.visibility = View.VISIBLE
		binding.failureText.text = ErrorMessages.getErrorMessage(context, R.string.error_default, error)
	}
}
