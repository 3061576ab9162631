/*
 * Scans barcodes and turns one into a community lookup. The base scanning activity hands each
 * detected barcode to lookupCommunity. That method checks the barcode text against a deep-link
 * pattern, asks the view model for either a member-id lookup or a link search, and observes the
 * returned LiveData for one result. A found community shows the completion prompt, then sets
 * RESULT_OK and finishes after one second. An unusable code or a failed lookup shows a snackbar
 * error and returns the scan controller to DETECTING. Callers start the activity through the
 * companion contract, which reports only the result code.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.LookupResult
import com.garlevio.android.voicestorm.applink.DeepLinkPatterns
import com.garlevio.barcode.BarcodeScanningActivity
import com.garlevio.barcode.camera.ScanController
import com.garlevio.barcode.graphic.DetectedOverlayGraphic
import com.garlevio.barcode.graphic.ScanningOverlayGraphic
import com.garlevio.dscore.ui.components.SnackbarErrorScope
import com.garlevio.dscore.ui.components.snackbar
import com.google.mlkit.vision.barcode.Barcode
import com.garlevio.android.voicestorm.util.Utilities

class LoginQrCodeScanningActivity : BarcodeScanningActivity() {
    companion object {
        /**
         * Public face of the private scanContract: it takes no input and gives back the raw result
         * code, so RESULT_OK means a community was found.
         */
        val contract: ActivityResultContract<Void?, Int>
            get() = scanContract

        private val scanContract = object : ActivityResultContract<Void?, Int>() {
            override fun createIntent(context: Context, input: Void?): Intent {
                return Intent(context, LoginQrCodeScanningActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Int {
                // The result intent is ignored, so no data travels back beyond the code itself.
                return resultCode
            }
        }
    }

    /**
     * Built on first use and scoped to this activity through ViewModelProvider, so it outlives
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[DeepLinkViewModel::class.java] }

    private fun lookupCommunity(barcode: Barcode) {
        val pattern = DeepLinkPatterns.MEMBER_ID_PATTERN
        // clean up for null safety
        val rawValue = barcode.rawValue
        // A null raw value becomes an empty string, so the matcher always gets text to test.
        val barcodeUrl = rawValue?.toString() ?: ""
        val matcher = pattern.matcher(barcodeUrl)
        // find() accepts a match anywhere in the text, not only the whole string. Each branch
        // yields null when the view model extracts nothing, and that null falls to the generic
        // error below.
        val lookupLiveData = if (matcher.find()) {
            val memberId = viewModel.handleBarcodeMemberId(barcode)
            if (memberId != null) viewModel.loadMemberById(memberId) else null
        } else {
            val barcodeLink = viewModel.handleBarcodeLink(barcode)
            if (barcodeLink != null) viewModel.searchUsers(barcodeLink) else null
        }
        // Setting DETECTING after the error lets the scanner read another code instead of staying
        // on this one.
        if (lookupLiveData == null) {
            showError()
            scanController?.setState(ScanController.State.DETECTING)
            return
        }

        runOnUiThread { showScanningPrompt() }

        // Observers are removed before the result is handled, so each lookup reacts to a single
        // emission.
        lookupLiveData.observe(this) { result ->
            lookupLiveData.removeObservers(this)
            when (result) {
                is LookupResult.CommunityFound -> {
                    runOnUiThread { showScanCompletePrompt() }
                    // The one-second delay keeps the completion prompt on screen before the result
                    // is set and the activity closes.
                    containerView?.postDelayed({
                        setResult(RESULT_OK)
                        finish()
                    }, 1000)
                }
                is LookupResult.CommunityLookupFailed -> runOnUiThread {
                    val error = result.error as DsError
                    // The snackbar action puts the controller back into DETECTING, so scanning
                    // resumes only when the user taps it.
                    showError(error.customMessage) { scanController?.setState(ScanController.State.DETECTING) }
                }
            }
        }
    }

    @UiThread
    private fun applyScanningTexts() {
        titleView?.text = getString(R.string.activity_qr_scanning_title)
        descriptionView?.text = getString(R.string.activity_qr_scanning_description)
        navigationIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back))
        actionView?.visibility = View.GONE
    }

    @UiThread
    private fun showError(message: String? = null, onAction: (() -> Unit)? = null) {
        // The prompt button is hidden so a scanning or complete prompt never shows alongside the
        // error.
        promptButton?.visibility = View.GONE
        containerView?.snackbar {
            error(ErrorBuilderAction(message, this@LoginQrCodeScanningActivity, onAction))
        }
    }

    @UiThread
    private fun showScanCompletePrompt() {
        promptButton?.visibility = View.VISIBLE
        promptButton?.run {
            setText(getString(R.string.activity_qr_scanning_prompt_scanning_complete))
            setLeftIconDrawable(ContextCompat.getDrawable(this@LoginQrCodeScanningActivity, R.drawable.ic_check_mark))
            setLeftIconDrawableMarginRight(Utilities.dpToPx(this@LoginQrCodeScanningActivity, 8f))
        }
        // Clearing first leaves only the detected graphic on the overlay.
        graphicOverlay?.run {
            clear()
            add(DetectedOverlayGraphic(this))
        }
    }

    @UiThread
    private fun showScanningPrompt() {
        promptButton?.visibility = View.VISIBLE
        promptButton?.run {
            setText(getString(R.string.activity_qr_scanning_prompt_scanning))
            setLeftIconDrawable(ContextCompat.getDrawable(this@LoginQrCodeScanningActivity, R.drawable.ic_qr_code))
            setLeftIconDrawableMarginRight(Utilities.dpToPx(this@LoginQrCodeScanningActivity, 8f))
        }
        // Clearing first leaves only the scanning graphic on the overlay.
        graphicOverlay?.run {
            clear()
            add(ScanningOverlayGraphic(this))
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has finished, so views set up by the base activity there can be
        // filled in.
        applyScanningTexts()
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        lookupCommunity(barcode)
    }

    /**
     * Function object given to the snackbar's error builder; invoke applies the message text and
     * the optional action to the scope.
     */
    private class ErrorBuilderAction internal constructor(
            private val message: String?,
            private val activity: LoginQrCodeScanningActivity,
            private val onAction: (() -> Unit)?
    ) : (SnackbarErrorScope) -> Unit {
        private fun SnackbarErrorScope.configureError() {
            // A null message falls back to the community-not-found string.
            text(message ?: activity.getString(R.string.em_login_community_not_found_by_code))
            action(onAction)
        }

        override fun invoke(builder: SnackbarErrorScope) = builder.configureError()
    }
}
