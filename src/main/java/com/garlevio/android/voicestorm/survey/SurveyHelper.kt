/*
 * Stateless helpers for the survey screens: a thank-you snackbar that can be followed by a points
 * message, in-place ordering of answer options, and lookups over option lists and checkbox arrays
 * that return -1 when nothing is found.
 */
package com.garlevio.android.voicestorm.survey

import android.view.View
import com.dsg.mobile.dsgconnect.R
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.Collections

internal object SurveyHelper {
    fun showThankYouSnackbar(survey: DsApiSurveyWithAnswers, rootView: View) {
        // Missing settings count as zero points, and zero points means no follow-up message is
        // ever shown.
        val points = survey.settings?.pointsAwarded ?: 0
        val ptsMsg = rootView.resources.getQuantityString(R.plurals.survey_points_earned_format, points, points)
        val thankSnackbar = Snackbar.make(rootView, R.string.survey_thank_you, Snackbar.LENGTH_LONG)
        // Tapping the action dismisses the snackbar with an action event, not a timeout, so the
        // callback below does not show the points message a second time.
        thankSnackbar.setAction(R.string.survey_dismiss) {
            if (points != 0) {
                Snackbar.make(rootView, ptsMsg, Snackbar.LENGTH_LONG).show()
            }
        }
        thankSnackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar?>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // Only a timeout leads to the points message; a swipe or being replaced by another
                // snackbar shows nothing more.
                if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT) {
                    if (points != 0) {
                        Snackbar.make(rootView, ptsMsg, Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        })
        thankSnackbar.show()
    }

    fun sortOptionsByDisplayOrder(options: MutableList<DsApiOption>?) {
        if (options != null) {
            // Sorts ascending and in place. Collections.sort is stable, so options with equal
            // displayOrder keep their order.
            Collections.sort(options) { o1, o2 -> o1.displayOrder.compareTo(o2.displayOrder) }
        }
    }

    /**
     * Linear scan that returns the first match, so ids [5, 9, 9] searched for 9 give 1.
     */
    fun indexOfOptionId(options: List<DsApiOption>, optionId: Long): Int {
        for (i in options.indices) {
            if (options[i].optionId == optionId) {
                return i
            }
        }
        return -1
    }

    fun indexOfFirstChecked(checks: BooleanArray?): Int {
        if (checks != null) {
            for (i in checks.indices) {
                if (checks[i]) {
                    return i
                }
            }
        }
        return -1
    }

    fun countChecked(checks: BooleanArray): Int {
        var count = 0
        for (b in checks) {
            if (b) {
                count++
            }
        }
        return count
    }
}
