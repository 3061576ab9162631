/*
 * One saved item of the user, an entry of DsApiUserBookmarks.bookmarks.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserBookmark(
	@JvmField var post: DsApiUserPostBookmark? = null
)
