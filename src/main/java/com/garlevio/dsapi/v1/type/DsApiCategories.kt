/*
 * Holds the category list, a subscription switch and the landing page's default category id.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategories(
	@JvmField var categories: List<DsApiCategory>? = null,
	@JvmField var enableCategorySubscription: Boolean = false,
	@JvmField var landingPageDefaultCategory: Long = 0
)
