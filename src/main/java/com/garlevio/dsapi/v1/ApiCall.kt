package com.garlevio.dsapi.v1

import com.google.gson.JsonParseException
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * One REST call: method, path under `<base URL>/api/`, query and JSON body, and once run, its
 * typed response. Build it with get/post/put/delete, run it with execute() (this thread) or
 * DsApi.enqueue (a worker thread). The session's access token rides along when there is one.
 *
 * Java: `ApiCall.get("posts/" + id, DsApiPost.class).query("imageWidth", 465).execute()`.
 */
class ApiCall<T>(val method: String, val path: String, private val type: Type) {

	private val query = StringBuilder()
	private var body: Any? = null

	/** The response of the last run. */
	lateinit var response: DsApiResponse<T>

	/** Adds a query parameter; a null value is left out. */
	fun query(name: String, value: Any?): ApiCall<T> {
		if (value != null) {
			query.append(if (query.isEmpty()) '?' else '&').append(URLEncoder.encode(name, "UTF-8"))
				.append('=').append(URLEncoder.encode(value.toString(), "UTF-8"))
		}
		return this
	}

	/** Sets the JSON body (any object Gson writes). */
	fun body(value: Any?): ApiCall<T> {
		body = value
		return this
	}

	fun execute(): DsApiResponse<T> {
		val r = DsApiResponse<T>()
		try {
			val gson = ApiResponses.getGson()
			val connection = URL(ConfigManager.getInstance().getBaseUrl() + "/api/" + path + query).openConnection() as HttpURLConnection
			connection.requestMethod = method
			connection.connectTimeout = TIMEOUT
			connection.readTimeout = TIMEOUT
			connection.setRequestProperty("Accept", "application/json")
			connection.setRequestProperty("Accept-Language", ConfigManager.getLanguage())
			DsApiSession.getInstance().getAccessToken()?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
			body?.let { b ->
				connection.doOutput = true
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
				connection.outputStream.use { it.write(gson.toJson(b).toByteArray()) }
			}
			val status = connection.responseCode
			val text = (if (status < 400) connection.inputStream else connection.errorStream)
				?.bufferedReader()?.use { it.readText() }.orEmpty()
			if (status < 400) {
				r.result = gson.fromJson<T>(text, type)
			} else {
				r.error = gson.fromJson(text, DsApiError::class.java) ?: DsApiError().apply { code = status.toString() }
			}
		} catch (e: IOException) {
			r.exception = e
		} catch (e: JsonParseException) {
			r.exception = e
		}
		response = r
		return r
	}

	companion object {
		private const val TIMEOUT = 15000

		@JvmStatic
		fun <T> get(path: String, type: Class<T>) = ApiCall<T>("GET", path, type)

		@JvmStatic
		fun <T> post(path: String, body: Any?, type: Class<T>) = ApiCall<T>("POST", path, type).body(body)

		@JvmStatic
		fun <T> put(path: String, body: Any?, type: Class<T>) = ApiCall<T>("PUT", path, type).body(body)

		@JvmStatic
		fun <T> delete(path: String, type: Class<T>) = ApiCall<T>("DELETE", path, type)
	}
}
