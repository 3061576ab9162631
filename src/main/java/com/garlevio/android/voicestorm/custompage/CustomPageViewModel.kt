package com.garlevio.android.voicestorm.custompage

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.PostRepository
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApi

/** Loads the custom pages of a showcase area into PostRepository and tells the listener. */
class CustomPageViewModel : ViewModel() {
	interface Listener {
		fun onCustomPagesLoaded(pages: Map<Long, CustomPage>)
	}

	private class Pages(@JvmField var pages: List<CustomPage>? = null)

	private val api = DsApi("CustomPageViewModel")
	private var listener: Listener? = null

	fun setListener(listener: Listener?) {
		this.listener = listener
	}

	fun loadCustomPages(areaId: String?) {
		api.enqueue(ApiCall.get("customPages", Pages::class.java).query("areaId", areaId)) { call ->
			val pages = call.response.result?.pages ?: return@enqueue
			val map = LinkedHashMap<Long, CustomPage>()
			pages.forEach { map[it.id] = it }
			PostRepository.setCustomPages(areaId, map)
			MainThreadExecutor.getInstance().execute { listener?.onCustomPagesLoaded(map) }
		}
	}

	/** Loads the pages again when forced or when the ones kept are out of date. */
	fun refresh(areaId: String?, force: Boolean) {
		if (force || PostRepository.needsCustomPagesRefresh(areaId)) {
			loadCustomPages(areaId)
		}
	}
}
