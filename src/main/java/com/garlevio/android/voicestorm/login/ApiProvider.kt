package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.v1.ApiEventLogger
import com.garlevio.dsapi.v1.DsApi

/**
 * Created lazily on first access to api and shared from then on.
 */
private val apiLazy = lazy { DsApi("javaClass", eventLogger = ApiEventLogger()) }

val api: DsApi by apiLazy

/**
 * Returns true for a valid email after trimming.
 */
fun isValidEmail(username: CharSequence?) = Utilities.isValidEmail(username?.trim())
