package com.garlevio.dsapi.v1.util

import android.content.Context
import android.content.pm.PackageManager
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/**
 * The community a single-community build is tied to: the sphere given (as JSON) by the manifest
 * meta-data `com.garlevio.dsapi.PresetCommunity`. Null in the normal, multi-community build.
 */
object PresetCommunity {
	private const val META_DATA = "com.garlevio.dsapi.PresetCommunity"
	private var sphere: DsApiAuthGetSphere? = null

	/** Reads the preset from the app's manifest (SessionManager, at start). */
	fun load(context: Context) {
		val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
		sphere = meta?.getString(META_DATA)?.let { ApiResponses.getGson().fromJson(it, DsApiAuthGetSphere::class.java) }
	}

	fun get(): DsApiAuthGetSphere? = sphere
}
