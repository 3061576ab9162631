/*
 * The short URL returned for a URL that was sent to be shortened.
 */
package com.garlevio.dsapi.v1.type

data class DsApiShortenUrl(
	@JvmField var shortUrl: String? = null
)
