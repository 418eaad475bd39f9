// Part of the stand-in for the app's backend (the real server cannot be had): the account's centers, the center
// chosen for it (which GET center answers), and which of its notifications it has read.
package stub

import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class CentersBackend(server: StubServer) {
    /** The account's centers, id to whole center record, in listing order; the server's first center to begin with. */
    val centers: MutableMap<Int, JSONObject> =
        Collections.synchronizedMap(linkedMapOf(server.center.getInt("id") to server.center))

    /** The center chosen for the account. */
    @Volatile
    var selectedCenterId: Int = server.center.getInt("id")

    val readNotificationIds: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    init {
        server.route("GET", "center") { centers[selectedCenterId]?.let { StubResponse(200, it) } ?: StubResponse(404) }
        server.route("GET", "centers") {
            val list = JSONArray()
            synchronized(centers) {
                centers.forEach { (id, center) -> list.put(JSONObject().put("id", id).put("name", center.getString("name"))) }
            }
            StubResponse(200, list)
        }
        server.route("POST", "centers/select") { request ->
            val id = request.body.getInt("id")
            val center = centers[id]
            if (center == null) {
                StubResponse(404, JSONObject().put("error", "the account has no center $id"))
            } else {
                selectedCenterId = id
                StubResponse(200, JSONObject().put("id", id).put("name", center.getString("name")))
            }
        }
        server.route("POST", "notifications/read") { request ->
            val id = request.body.getInt("id")
            if (id <= 0) {
                StubResponse(400, JSONObject().put("error", "bad notification id $id"))
            } else {
                readNotificationIds += id
                StubResponse(200, JSONObject().put("id", id).put("read", true))
            }
        }
    }
}
