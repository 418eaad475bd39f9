/*
 * Sends blocking HTTP requests to the stored server address plus a path, and returns the status
 * code with the body as text. Callers parse the body with json or jsonArray and decide what each
 * code means.
 */
package com.zalnerix.common.data

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class ApiResponse(val code: Int, val body: String) {
    fun json(): JSONObject = JSONObject(body)

    fun jsonArray(): JSONArray = JSONArray(body)
}

/** Blocking client of the app's backend, whose base address is the stored "server" setting. */
class ApiClient(private val prefs: SharedPreferences) {

    fun get(path: String): ApiResponse = request("GET", path, null)

    fun post(path: String, body: JSONObject = JSONObject()): ApiResponse = request("POST", path, body)

    private fun request(method: String, path: String, body: JSONObject?): ApiResponse {
        val connection = URL(prefs.getString(SERVER_KEY, "") + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            // Error codes do not throw: a code of 400 or more reads the error stream, and a
            // missing stream gives an empty body. I/O failures do propagate, and the connection is
            // closed either way.
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return ApiResponse(code, stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val SERVER_KEY = "server"
    }
}
