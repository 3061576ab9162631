package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApi
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory

/**
 * Loads the member's categories for the feed's spinner, single categories for its header, and all
 * the community's for Manage subscriptions.
 */
class CategoryViewModel : ViewModel() {
	private val api = DsApi("CategoryViewModel")

	/** The categories the member subscribes to, with the community's feed settings. */
	fun loadCategories(userId: Long, onLoaded: (DsApiCategories) -> Unit, onError: (DsApiError) -> Unit) =
		load(ApiCall.get("users/$userId/categories", DsApiCategories::class.java), onLoaded, onError)

	/** All the community's categories, each with the member's subscribe state. */
	fun loadCommunityCategories(onLoaded: (DsApiCategories) -> Unit, onError: (DsApiError) -> Unit) =
		load(ApiCall.get("categories", DsApiCategories::class.java), onLoaded, onError)

	fun loadCategory(id: Long, onLoaded: (DsApiCategory) -> Unit, onError: (DsApiError) -> Unit) =
		load(ApiCall.get("categories/$id", DsApiCategory::class.java), onLoaded, onError)

	/** The landing category, which the member may not subscribe to. */
	fun loadLandingCategory(id: Long, onLoaded: (DsApiCategory) -> Unit, onError: (DsApiError) -> Unit) =
		loadCategory(id, onLoaded, onError)

	private fun <T> load(call: ApiCall<T>, onLoaded: (T) -> Unit, onError: (DsApiError) -> Unit) {
		api.enqueue(call) {
			val r = it.response
			MainThreadExecutor.getInstance().execute { r.result?.let(onLoaded) ?: onError(r.error ?: DsApiError()) }
		}
	}
}
