/*
 * Shows the confirmation screen after a recovery request. Sign-in moves to the sign-in destination
 * and back defers to the host activity. The shared view model is used only for its themed context.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.binding.RecoverSentBinding

class LoginRecoverSentFragment : HelperFragment() {
    private val viewModel by activityViewModels<LoginRecoverViewModel> { ViewModelProvider.NewInstanceFactory() }
    lateinit var binding: RecoverSentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The themed context comes from the activity-scoped view model, so this screen matches the
        // other recovery screens.
        val themedInflater = LayoutInflater.from(viewModel.themedContext(requireContext()))

        binding = RecoverSentBinding.inflate(
            themedInflater,
            container,
            false).apply {
            signInButton.setOnClickListener {
                // If the fragment has no host activity, activityOf() yields null and the tap does
                // nothing.
                activityOf()?.navigateTo(R.id.loginSignIn)
            }

            backButton.setOnClickListener { activityOf()?.onBackPressed() }
        }

        return binding.root
    }
}
