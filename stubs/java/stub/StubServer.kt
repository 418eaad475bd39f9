// Stand-in for the app's backend, which cannot be had here: a loopback HTTP server with in-memory state that
// answers only the endpoints the app calls, computing each answer from the request and its state.
package stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubRequest(val method: String, val path: String, val query: Map<String, String>, val body: JSONObject)

class StubResponse(val code: Int, val body: Any? = null)

class StubServer {
    private val routes = HashMap<String, (StubRequest) -> StubResponse>()
    private var http: HttpServer? = null

    /** The account's first center, chosen to begin with, in the shape the app's CenterRepository reads. */
    val center = JSONObject()
        .put("id", 1).put("name", "Center One").put("phone", "+34900000001")
        .put("banner", "").put("zoneIana", "Europe/Madrid")
        .put("centerSetting", JSONObject().put("publicLOPDUrl", "https://center.invalid/lopd")
            .put("publicLOPDDietUrl", "https://center.invalid/lopd-diet")
            .put("publicCapacityUrl", "https://center.invalid/capacity"))
        .put("centerPermission", JSONObject().put("isActiveOnBoarding", false))
        .put("config", JSONObject())

    /** The signed-in user. */
    val user = JSONObject()
        .put("id", 7).put("email", "user@center.invalid").put("password", "Secret123").put("signupType", 2)
        .put("verified", false)

    val centers = CentersBackend(this)
    val home = HomeBackend(this)
    val login = LoginBackend(this)
    val settings = SettingsBackend(this)
    val diet = DietBackend(this)
    val training = TrainingBackend(this)
    val calls = CallsBackend(this)
    val external = ExternalBackend(this)

    fun route(method: String, path: String, handler: (StubRequest) -> StubResponse) {
        routes["$method $path"] = handler
    }

    /** Starts on a free loopback port and returns the base URL. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        http = server
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val text = exchange.requestBody.bufferedReader().readText()
        val request = StubRequest(
            exchange.requestMethod, uri.path.trimStart('/'), query,
            if (text.isBlank()) JSONObject() else JSONObject(text)
        )
        val handler = routes["${request.method} ${request.path}"]
        // One request at a time: a test that holds this server's lock sees the app before its answer arrives.
        val response = synchronized(this) {
            try {
                handler?.invoke(request) ?: StubResponse(404, JSONObject().put("error", "not found"))
            } catch (e: Exception) {
                StubResponse(400, JSONObject().put("error", e.toString()))
            }
        }
        val bytes = when (val body = response.body) {
            is JSONObject, is JSONArray -> body.toString().toByteArray()
            null -> ByteArray(0)
            else -> body.toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
