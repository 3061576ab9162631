package com.garlevio.dsapi.v1.type

/** Answer of a login: the user, whose profileCompleted decides whether a session starts. */
data class DsApiLogin(
	@JvmField var user: DsApiUser? = null
)
