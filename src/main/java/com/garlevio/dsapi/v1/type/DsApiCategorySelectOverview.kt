/*
 * Holds a category's id, name, parent id and user-selectable flag; the numbers default to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySelectOverview(
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var parentCategoryId: Long = 0,
	@JvmField var isUserSelectable: Boolean = false
)
