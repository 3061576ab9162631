package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

/** One rendition of an image; maps of these are keyed by size name. */
@Parcel
data class DsApiImageInfo(
	@JvmField var url: String? = null,
	@JvmField var width: Int = 0,
	@JvmField var height: Int = 0,
	@JvmField var mimeType: String? = null
)
