package com.garlevio.android.voicestorm.login

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.binding.LoginBiometricBinding
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.session.AppInfoUtils
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/**
 * Signs in again to the community of the last sign-in on this device once the member passes the
 * device's biometric prompt. The last sign-in is kept in AppInfoUtils' settings, which signing out
 * clears; cancelling the prompt goes back to finding the community.
 */
class LoginBiometricFragment : Fragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val sphere = ApiResponses.getGson().fromJson(AppInfoUtils.getSettings(requireContext())[KEY_SPHERE], DsApiAuthGetSphere::class.java)
		LoginManager.getInstance().sphere = sphere
		return LoginBiometricBinding.inflate(inflater, container, false).apply {
			titleText.text = sphere?.name
		}.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
		val context = requireContext()
		val saved = AppInfoUtils.getSettings(context)
		BiometricPrompt.Builder(context)
			.setTitle(getString(R.string.login_biometric_prompt, LoginManager.getInstance().sphere?.name))
			.setNegativeButton(getString(android.R.string.cancel), context.mainExecutor) { _, _ -> activityOf()?.onBackPressed() }
			.build()
			.authenticate(CancellationSignal(), context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
				override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
					activityOf()?.repository?.signIn(saved[KEY_USERNAME] ?: "", saved[KEY_PASSWORD] ?: "")
				}

				override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
					activityOf()?.onBackPressed()
				}
			})
	}

	companion object {
		private const val KEY_SPHERE = "sphere"
		private const val KEY_USERNAME = "username"
		private const val KEY_PASSWORD = "password"

		/** True when a sign-in is kept and the device can check the member's biometrics. */
		fun canSignIn(context: Context) = hasBiometrics(context) && AppInfoUtils.getSettings(context).containsKey(KEY_PASSWORD)

		/** Keeps this sign-in for the next one, where the device can check biometrics. */
		fun remember(context: Context, sphere: DsApiAuthGetSphere?, username: String, password: String) {
			if (!hasBiometrics(context)) return
			AppInfoUtils.saveSettings(context, mapOf(KEY_SPHERE to ApiResponses.getGson().toJson(sphere),
				KEY_USERNAME to username, KEY_PASSWORD to password))
		}

		private fun hasBiometrics(context: Context) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
			&& context.getSystemService(BiometricManager::class.java)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
	}
}
