/*
 * The user's saved items, each wrapping a DsApiUserPostBookmark in post.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserBookmarks(
	@JvmField var bookmarks: List<DsApiUserBookmark>? = null
)
