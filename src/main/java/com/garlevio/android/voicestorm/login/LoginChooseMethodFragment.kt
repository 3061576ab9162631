/*
 * Shows the community found by the previous screen, read from LoginManager's sphere, with a
 * sign-in button and, when the sphere has SSO enabled, an SSO button; both navigate through
 * LoginActivity.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.binding.LoginChooseMethodBinding

/** The community found: choose how to sign in to it. */
class LoginChooseMethodFragment : Fragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val sphere = LoginManager.getInstance().sphere
		return LoginChooseMethodBinding.inflate(inflater, container, false).apply {
			chooseMethodTitle.text = sphere?.name
			// The shared layout's account link is hidden here; the button texts and back icon are
			// set for this screen.
			createAccountLink.visibility = View.GONE
			primaryButton.setText(R.string.login_choose_method_sign_in)
			loginBackButton.setImageResource(R.drawable.ic_arrow_back)
			primaryButton.setOnClickListener { activityOf()?.navigateTo(R.id.loginSignIn) }
			// A null sphere hides the SSO button.
			secondaryButton.visibility = if (sphere?.ssoEnabled == true) View.VISIBLE else View.GONE
			secondaryButton.setText(R.string.login_choose_method_sso)
			secondaryButton.setOnClickListener { activityOf()?.navigateTo(R.id.loginSso) }
			loginBackButton.setOnClickListener { activityOf()?.onBackPressed() }
		}.root
	}
}
