/*
 * An exception type that carries either a custom message or the failed API response, with helpers
 * to inspect either.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.v1.DsApiResponse
import java.net.UnknownHostException

data class DsError(val customMessage: String? = null, val dsApiResponse: DsApiResponse<*>? = null) : Throwable() {

    fun hasCustomMessage(): Boolean {
        return !customMessage.isNullOrEmpty()
    }

    /**
     * Compares the reason that ErrorMessages extracts from the response's error data; with no
     * response the extracted value comes from null.
     */
    fun hasErrorReason(reason: String): Boolean {
        return ErrorMessages.getErrorReason(dsApiResponse?.error?.data) == reason
    }

    fun isUnknownHost(): Boolean {
        return dsApiResponse?.exception is UnknownHostException
    }
}
