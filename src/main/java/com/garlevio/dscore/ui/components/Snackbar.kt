package com.garlevio.dscore.ui.components

import android.view.View
import androidx.core.content.ContextCompat
import com.dsg.mobile.dsgconnect.R
import com.google.android.material.snackbar.Snackbar

/** `view.snackbar { error { text(...); action { ... } } }` shows a design-system snackbar. */
fun View.snackbar(block: SnackbarScope.() -> Unit) = SnackbarScope(this).block()

class SnackbarScope internal constructor(private val view: View) {
    fun error(block: SnackbarErrorScope.() -> Unit) = SnackbarErrorScope(view).apply(block).show()
}

/** Error snackbar: a message on the error colour, with an optional retry action that keeps it up. */
class SnackbarErrorScope internal constructor(private val view: View) {
    private var message: CharSequence = ""
    private var onAction: (() -> Unit)? = null

    fun text(text: String) {
        message = text
    }

    fun action(action: (() -> Unit)?) {
        onAction = action
    }

    internal fun show() {
        val action = onAction
        val bar = Snackbar.make(view, message,
            if (action == null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE)
        bar.view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.ds_snackbar_error))
        if (action != null) bar.setAction(R.string.ds_snackbar_retry) { action() }
        bar.show()
    }
}
