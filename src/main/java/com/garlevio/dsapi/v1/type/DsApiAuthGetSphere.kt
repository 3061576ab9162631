/*
 * Mutable holder for a sphere's identity, listing visibility, sign-on flag and optional
 * integration host and program.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthGetSphere(
	@JvmField var id: Long = 0,
	@JvmField var hostName: String? = null,
	@JvmField var name: String? = null,
	@JvmField var description: String? = null,

	@JvmField var unlisted: Boolean = false,
	@JvmField var ssoEnabled: Boolean = false,

	@JvmField var voyageIntegrationEnabled: Boolean = false,
	@JvmField var voyageIntegrationHostname: String? = null,
	@JvmField var voyageIntegrationProgramId: String? = null
)
