/*
 * The form is built in onCreateView, with the title taken from the community held by the
 * LoginManager singleton. signIn checks both fields, starts observing the LoginManager's live
 * data, and only then sends the request through the host activity's repository. When the answer
 * event arrives, an attached user name leads to email verification, a success hands the
 * credentials to LoginBiometricFragment.remember, and a failure shows the server's message on the
 * password field.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.binding.LoginSignInBinding
import com.garlevio.android.voicestorm.util.ErrorMessages

/** Sign in with user name (or email) and password; a refused sign-in shows the server's message. */
class LoginSignInFragment : Fragment() {
	private lateinit var binding: LoginSignInBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = LoginSignInBinding.inflate(inflater, container, false).apply {
			titleView.text = LoginManager.getInstance().sphere?.name
			newAccountButton.visibility = View.GONE
			backButton.setImageResource(R.drawable.ic_arrow_back)
			emailInput.hint = getString(R.string.login_sign_in_username_hint)
			passwordInput.hint = getString(R.string.login_sign_in_password_hint)
			passwordInput.editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
			signInButton.setText(R.string.login_sign_in)
			forgotPasswordButton.setText(R.string.login_forgot_password)
			signInButton.setOnClickListener { signIn() }
			passwordInput.onKeyboardGo { signIn() }
			forgotPasswordButton.setOnClickListener { activityOf()?.navigateTo(R.id.loginSelectRecover) }
			backButton.setOnClickListener { activityOf()?.onBackPressed() }
		}
		return binding.root
	}

	private fun signIn() {
		val username = binding.emailInput.text
		val password = binding.passwordInput.text
		// Both fields are checked before returning, so each empty field shows its own error at the
		// same time.
		binding.emailInput.error = if (hasContent(username)) null else getString(R.string.login_field_required)
		binding.passwordInput.error = if (hasContent(password)) null else getString(R.string.login_field_required)
		if (!hasContent(username) || !hasContent(password)) return
		binding.signInButton.isLoading = true
		val manager = LoginManager.getInstance()
		val events = LoginManager.loginLiveData(manager)
		// Only the event of this attempt: the live data may still hold an earlier one.
		val attempt: LoginEvent? = events.value
		// Registered before the request is sent, so even a quick answer is seen; tied to the
		// view's lifecycle, so it ends with the view.
		events.observe(viewLifecycleOwner) { event ->
			if (event === attempt) return@observe
			// Removing the observer at the first new event means each attempt handles one answer;
			// the next tap registers a fresh observer.
			events.removeObservers(viewLifecycleOwner)
			binding.signInButton.isLoading = false
			if (event.result.attachedUsername != null) activityOf()?.navigateTo(R.id.loginEmailVerification)
			else if (event.result.isSuccess()) LoginBiometricFragment.remember(requireContext(), manager.sphere, username.toString().trim(), password.toString())
			// Checked apart from the branches above, so a refused answer that also carries an
			// attached user name both navigates and shows the error.
			if (!event.result.isSuccess()) {
				binding.passwordInput.error = ErrorMessages.getErrorMessage(context, R.string.error_default, event.result.response?.error)
			}
		}
		// The user name is trimmed but the password is sent as typed; when activityOf() gives
		// null, nothing is sent.
		activityOf()?.repository?.signIn(username.toString().trim(), password.toString())
	}
}
