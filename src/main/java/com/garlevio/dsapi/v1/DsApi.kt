package com.garlevio.dsapi.v1

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The Kotlin call surface: runs ApiCalls now or on a worker thread, and logs under its tag.
 */
class DsApi @JvmOverloads constructor(private val tag: String, private val eventLogger: ApiEventLogger = ApiEventLogger()) {

	fun log(message: () -> String) = eventLogger.log(tag, message())

	fun logEvent(message: () -> String) = eventLogger.logEvent(tag, message())

	/** Runs the call on this thread. */
	fun <T> execute(call: ApiCall<T>): DsApiResponse<T> {
		log { "${call.method} ${call.path}" }
		return call.execute()
	}

	/** Runs the call on a worker thread; the completion is called there with the finished call. */
	fun <T> enqueue(call: ApiCall<T>, completion: (ApiCall<T>) -> Unit) {
		workers.execute {
			execute(call)
			completion(call)
		}
	}

	private companion object {
		val workers: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "DsApi").apply { isDaemon = true } }
	}
}
