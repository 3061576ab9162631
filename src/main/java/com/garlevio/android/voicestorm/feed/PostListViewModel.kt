package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApi
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream

/**
 * The feed's list mode: the posts of one category opened from outside the spinner (a link or
 * notification with a category id), trending or recommended posts. With none of these set the
 * spinner's category feed is shown and this model loads nothing.
 */
class PostListViewModel : ViewModel() {
	private val api = DsApi("PostListViewModel")
	private var categoryId = 0L
	private var trendingType: DsApiEnums.TrendingTypeEnum? = null
	private var recommended = false

	fun setCategoryId(id: Long) {
		categoryId = id
	}

	fun setTrendingType(type: DsApiEnums.TrendingTypeEnum?) {
		trendingType = type
	}

	fun setRecommended(recommended: Boolean) {
		this.recommended = recommended
	}

	fun isRefreshEnabled() = true

	/** Loads a page of the list; false when no list mode is set (nothing is loaded then). */
	fun loadPosts(offset: Int, count: Int, onLoaded: (List<DsApiPost>) -> Unit, onError: (DsApiError) -> Unit): Boolean {
		val path = when {
			trendingType != null -> "posts/trending/$trendingType"
			recommended -> "posts/recommended"
			categoryId > 0 -> "categories/$categoryId/posts"
			else -> return false
		}
		load(ApiCall.get(path, DsApiPostStream::class.java).query("offset", offset).query("count", count),
			{ onLoaded(it.posts.orEmpty()) }, onError)
		return true
	}

	/** Subscribes the member to the list's category; false when the list has none. */
	fun subscribeToCategory(onDone: (DsApiCategories) -> Unit, onError: (DsApiError) -> Unit): Boolean {
		if (categoryId <= 0) return false
		load(ApiCall.put("categories/$categoryId/subscription", null, DsApiCategories::class.java), onDone, onError)
		return true
	}

	fun unsubscribeFromCategory(onDone: (DsApiCategories) -> Unit, onError: (DsApiError) -> Unit): Boolean {
		if (categoryId <= 0) return false
		load(ApiCall.delete("categories/$categoryId/subscription", DsApiCategories::class.java), onDone, onError)
		return true
	}

	private fun <T> load(call: ApiCall<T>, onLoaded: (T) -> Unit, onError: (DsApiError) -> Unit) {
		api.enqueue(call) {
			val r = it.response
			MainThreadExecutor.getInstance().execute { r.result?.let(onLoaded) ?: onError(r.error ?: DsApiError()) }
		}
	}
}
