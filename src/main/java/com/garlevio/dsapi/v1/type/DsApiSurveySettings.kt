/*
 * A survey's settings: end date, points awarded, anonymity, and whether answers can be edited
 * after completing.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveySettings(
	@JvmField var surveyEndDate: Date? = null,
	@JvmField var pointsAwarded: Int = 0,
	@JvmField var isAnonymous: Boolean = false,
	@JvmField var isEditableAfterComplete: Boolean = false
)
