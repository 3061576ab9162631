/*
 * The first screen: the member types a community code or address, or scans a QR code. Either way
 * leads to the choose-method screen once the community is found. findCommunity starts the lookup
 * through LoginActivity's repository and handles the first result: a found community navigates on,
 * and a failure shows the error on the field.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.LookupResult
import com.garlevio.android.voicestorm.binding.FragmentLoginFindCommunityBinding

/** First login screen: find the community by its code or address, or by scanning its QR code. */
class LoginFindCommunityFragment : Fragment() {
	private lateinit var binding: FragmentLoginFindCommunityBinding

	/**
	 * Registered while the fragment is built, since the Activity Result API needs registration
	 * before the fragment starts; only RESULT_OK moves on.
	 */
	private val scan = registerForActivityResult(LoginQrCodeScanningActivity.contract) { resultCode ->
		if (resultCode == Activity.RESULT_OK) activityOf()?.navigateTo(R.id.loginChooseMethod)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentLoginFindCommunityBinding.inflate(inflater, container, false).apply {
			loginBackButton.visibility = View.GONE
			findCommunityTitle.setText(R.string.login_find_community_title)
			findCommunityDescription.setText(R.string.login_find_community_description)
			codeOrEmailInput.hint = getString(R.string.login_find_community_hint)
			findCommunityButton.setText(R.string.login_find_community_button)
			scanQrCodeButton.setText(R.string.login_scan_qr_code)
			findCommunityLink.visibility = View.GONE
			switchEnvironmentButton.visibility = View.GONE
			// The button starts disabled and is enabled only while the field holds more than
			// blanks.
			findCommunityButton.isEnabled = false
			codeOrEmailInput.doWhenTextChanges { findCommunityButton.isEnabled = hasContent(it) }
			codeOrEmailInput.onKeyboardGo { findCommunity() }
			findCommunityButton.setOnClickListener { findCommunity() }
			scanQrCodeButton.setOnClickListener { scan.launch(null) }
		}
		return binding.root
	}

	private fun findCommunity() {
		val code = binding.codeOrEmailInput.text
		if (!hasContent(code)) return
		binding.codeOrEmailInput.error = null
		binding.findCommunityButton.isLoading = true
		// The typed text is trimmed before the lookup.
		val lookup = activityOf()?.repository?.searchUsers(code.trim()) ?: return
		// The observer removes itself first, so only the first result is handled.
		lookup.observe(viewLifecycleOwner) { result ->
			lookup.removeObservers(viewLifecycleOwner)
			binding.findCommunityButton.isLoading = false
			// A failure without a custom message falls back to the not-found-by-code string.
			when (result) {
				is LookupResult.CommunityFound -> activityOf()?.navigateTo(R.id.loginChooseMethod)
				is LookupResult.CommunityLookupFailed -> binding.codeOrEmailInput.error =
					(result.error as DsError).customMessage ?: getString(R.string.em_login_community_not_found_by_code)
			}
		}
	}
}
