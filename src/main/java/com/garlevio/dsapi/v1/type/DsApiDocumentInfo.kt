/*
 * Describes an attached document by its id, file name, MIME type and extension.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDocumentInfo(
	@JvmField var id: String? = null,
	@JvmField var fileName: String? = null,
	@JvmField var mimeType: String? = null,
	@JvmField var extension: String? = null
)
