/*
 * Lets the user choose whether to recover a username or a password. Each button asks the host
 * activity to navigate to the matching destination. The shared activity-scoped view model supplies
 * only the themed context for inflation.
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
import com.garlevio.android.voicestorm.binding.SelectRecoverBinding

class LoginSelectRecoverFragment : HelperFragment() {
    private val viewModel by activityViewModels<LoginRecoverViewModel> { ViewModelProvider.NewInstanceFactory() }
    lateinit var binding: SelectRecoverBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The themed inflater gives this layout the same theme as the other recovery fragments.
        val themedInflater = LayoutInflater.from(viewModel.themedContext(requireContext()))

        binding = SelectRecoverBinding.inflate(
            themedInflater,
            container,
            false).apply {
            // When activityOf() returns null, neither button navigates anywhere.
            usernameButton.setOnClickListener {
                activityOf()?.navigateTo(R.id.loginUsernameRecover)
            }

            passwordButton.setOnClickListener {
                activityOf()?.navigateTo(R.id.loginPasswordRecover)
            }
        }

        return binding.root
    }
}
