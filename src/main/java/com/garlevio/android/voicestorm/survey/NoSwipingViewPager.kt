package com.garlevio.android.voicestorm.survey

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The survey's pages: a swipe doesn't turn them (the arrows and Submit do), so the option rows get every touch. */
class NoSwipingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
