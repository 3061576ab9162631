/*
 * An image found at an imported link that can be picked for the post
 * (DsApiPostImport.candidateImages).
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCandidateImage(
	@JvmField var url: String? = null,
	@JvmField var width: Int = 0,
	@JvmField var height: Int = 0
)
