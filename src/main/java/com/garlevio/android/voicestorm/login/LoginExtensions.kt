package com.garlevio.android.voicestorm.login

import androidx.fragment.app.Fragment

/** The login host of a login screen, or null when the fragment is not in one. */
fun Fragment.activityOf(): LoginActivity? = activity as? LoginActivity

/** True when the field holds something other than blanks. */
fun hasContent(text: CharSequence?): Boolean = !text.isNullOrBlank()
