package com.garlevio.dsapi.v1

import android.util.Log

/** Writes the API layer's debug lines and events to the log under the caller's tag. */
open class ApiEventLogger {

	open fun log(tag: String, message: String) {
		Log.d(tag, message)
	}

	open fun logEvent(tag: String, message: String) {
		Log.i(tag, message)
	}
}
