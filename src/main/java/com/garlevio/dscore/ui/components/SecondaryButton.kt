package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.button.MaterialButton

/** Outlined button for the second choice on a screen. */
class SecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs, R.attr.materialButtonOutlinedStyle)
