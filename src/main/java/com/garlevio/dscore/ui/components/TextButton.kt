package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.button.MaterialButton

/** Link-style button without a background. */
class TextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs, R.attr.borderlessButtonStyle)
