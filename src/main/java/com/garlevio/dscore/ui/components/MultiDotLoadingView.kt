/*
 * Draws DOTS circles in a row, one at full alpha and the others dimmed, and moves the bright dot
 * along in a loop. A ValueAnimator counts from 0 to DOTS over CYCLE_MS and repeats; its listener
 * turns each value into a dot index and redraws only when that index changes. The animator starts
 * when the view is attached to a window and is cancelled when it is detached, so it does not run
 * while the view is detached.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

/** Loading indicator: a row of dots, lit one after another while the view is attached. */
class MultiDotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val value = TypedValue()
        color = if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data else Color.GRAY
    }
    private var active = 0
    private val animator = ValueAnimator.ofInt(0, DOTS).apply {
        duration = CYCLE_MS
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            // The animated value reaches DOTS at the end of a cycle; the modulo folds it back to
            // the first dot, so 3 % 3 = 0.
            val dot = (it.animatedValue as Int) % DOTS
            if (dot != active) {
                active = dot
                invalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted size is one dot high and 2*DOTS-1 dots wide, so dots and gaps are the same
        // width: at density 2, dot = 16 px and the width is 16 * 5 = 80 px.
        val dot = (resources.displayMetrics.density * DOT_DP).toInt()
        setMeasuredDimension(
            resolveSize(dot * (2 * DOTS - 1), widthMeasureSpec),
            resolveSize(dot, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The radius fits both the height and the width split into 2*DOTS-1 slots. Any width left
        // over is shared out equally between the DOTS-1 gaps, so an 80 by 16 px view gets radius 8
        // and gap 16.
        val radius = minOf(height.toFloat(), width / (2f * DOTS - 1)) / 2
        val gap = (width - radius * 2 * DOTS) / (DOTS - 1)
        for (i in 0 until DOTS) {
            paint.alpha = if (i == active) 255 else 80
            canvas.drawCircle(radius + i * (2 * radius + gap), height / 2f, radius, paint)
        }
    }

    private companion object {
        const val DOTS = 3
        const val DOT_DP = 8f
        const val CYCLE_MS = 900L
    }
}
