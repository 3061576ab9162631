package com.garlevio.android.voicestorm

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/** Outcome of looking up a community (by code, host or id) at login. */
sealed class LookupResult {
	class CommunityFound(@JvmField val sphere: DsApiAuthGetSphere) : LookupResult()
	class CommunityLookupFailed(@JvmField val error: Throwable) : LookupResult()
}
