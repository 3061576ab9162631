/*
 * Collects an email address and requests account recovery. The submit button and the keyboard Go
 * key both call submitRecovery, which validates the address, locks the form and calls the view
 * model. The view model's callback unlocks the form. Outcomes arrive separately through the
 * results LiveData and go to handleResult, which shows a no-connection snackbar or moves on to the
 * sent screen. The view model is activity-scoped, so the sibling recovery fragments share its
 * state and themed context.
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
import com.garlevio.android.voicestorm.binding.RecoverBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dscore.ui.components.snackbar

class LoginRecoverFragment : HelperFragment() {
    private val viewModel by activityViewModels<LoginRecoverViewModel> { ViewModelProvider.NewInstanceFactory() }
    lateinit var binding: RecoverBinding

    private fun handleResult(result: DsError) {
        // Order matters: an unknown host is tested first and stays on this screen, while every
        // other error still goes to the sent screen, using a custom message if one exists or else
        // formatted API errors with a default string.
        when {
            result.isUnknownHost() -> {
                view?.let {
                    it.snackbar {
                        error {
                            text(getString(R.string.login_snackbar_no_internet_connection))
                        }
                    }
                }
            }
            result.hasCustomMessage() -> navigateToSent(result.customMessage)
            else -> navigateToSent(ErrorMessages.getErrorMessage(
                context,
                R.string.error_default,
                result.dsApiResponse?.error))
        }
    }

    /**
     * Returns false when validation fails and nothing is sent, and true once the request has been
     * issued.
     */
    private fun submitRecovery(): Boolean {
        val emailText = binding.emailInput.text

        // Blank input such as three spaces fails before the format check runs.
        if (emailText.isNullOrBlank()
            || !Utilities.isValidEmail(emailText)) {
            binding.emailInput.error = viewModel.validationError()
            return false
        }

        // Input and button stay locked until the view model's callback runs.
        binding.emailInput.isEnabled = false
        binding.submitButton.isLoading = true

        val emailString = emailText.toString()

        viewModel.requestRecovery(emailString) {
            // Posting to the button runs the unlock on the main thread; the keyboard is hidden
            // only when the callback reports true.
            binding.submitButton.post {
                if (it) activityOf()?.hideKeyboard(binding.emailInput)
                binding.emailInput.isEnabled = true
                binding.submitButton.isLoading = false
            }
        }

        return true
    }

    private fun navigateToSent(message: String?) {
        activityOf()?.navigateTo(R.id.loginRecoverSent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through the view model's themed context gives this layout the same theme as
        // the other recovery screens.
        val themedInflater = LayoutInflater.from(viewModel.themedContext(requireContext()))

        binding = RecoverBinding.inflate(
            themedInflater,
            container,
            false).apply {
            titleText.setText(viewModel.titleText())
            descriptionText.setText(viewModel.descriptionText())
            emailInput.hint = viewModel.hintText()

            emailInput.doWhenTextChanges { text ->
                submitButton.isEnabled = hasContent(text)
            }

            emailInput.onKeyboardGo {
                submitRecovery()
            }

            submitButton.apply {
                setOnClickListener {
                    submitRecovery()
                }
            }

            backButton.setOnClickListener { activityOf()?.onBackPressed() }

            val resultsLive = viewModel.results()

            // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed;
            // results without a payload are ignored.
            resultsLive.observe(viewLifecycleOwner) {
                it.payload?.let {
                    handleResult(it)
                }
            }

            emailInput.setText(null)
        }

        return binding.root
    }
}
