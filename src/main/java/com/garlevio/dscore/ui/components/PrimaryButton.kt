/*
 * A MaterialButton that can show a spinner as its icon while it is loading. Setting isLoading to
 * true tints the spinner with the current text colour, sizes it to SPINNER_DP, sets it as the icon
 * and starts it. Setting it to false stops the spinner and clears the icon. performClick returns
 * false while loading, so the click listener is not called.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton

/**
 * Filled main button. While [isLoading] it shows a spinning icon and ignores taps.
 */
class PrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs) {

    private val spinner = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
    }

    var isLoading: Boolean = false
        set(value) {
            // Setting the same value again returns here, so the spinner is not restarted or reset.
            if (field == value) return
            field = value
            if (value) {
                spinner.setColorSchemeColors(currentTextColor)
                iconSize = (resources.displayMetrics.density * SPINNER_DP).toInt()
                icon = spinner
                spinner.start()
            } else {
                spinner.stop()
                icon = null
            }
        }

    override fun performClick(): Boolean = if (isLoading) false else super.performClick()

    private companion object {
        const val SPINNER_DP = 20f
    }
}
