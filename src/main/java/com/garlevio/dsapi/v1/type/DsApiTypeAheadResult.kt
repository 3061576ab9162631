package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

/** A user found by a type-ahead search; id is the user id as a string. */
@Parcel
data class DsApiTypeAheadResult(
	@JvmField var id: String? = null,
	@JvmField var name: String? = null
)
