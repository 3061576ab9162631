package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * A survey option row: once it has a click listener (a choice or multi-select row), it takes the
 * touches of its check box or radio button so a tap anywhere on the row chooses the option; a
 * ranking row leaves them to its spinner.
 */
class TouchEventInterceptableRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = hasOnClickListeners() || super.onInterceptTouchEvent(ev)
}
