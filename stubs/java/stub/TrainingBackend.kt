// Part of the stand-in for the app's backend (the real server cannot be had): the training endpoints.
package stub

import org.json.JSONArray
import org.json.JSONObject

class TrainingBackend(server: StubServer) {

    class Log(val id: Int, val name: String, val idType: Int)
    data class CalendarEntry(val subFilterId: Int, val activities: List<Int>, val sports: List<Int>)
    data class SessionChange(val mode: Int, val exerciseId: Int)

    /** Sub-filters of the registration screen by id: 0 centre classes, 13 sport. */
    val subFilters = mutableMapOf(0 to "Sport center classes", 13 to "Sport")
    /** The user's logs; idType is the sub-filter each belongs to. */
    val logs = mutableListOf(Log(1, "Spinning", 0), Log(2, "Pilates", 0), Log(3, "Running", 13), Log(4, "Swimming", 13))
    val calendar = mutableListOf<CalendarEntry>()
    val sessionChanges = mutableListOf<SessionChange>()

    init {
        server.route("GET", "training/subfilter") { subFilter(it.query["id"]?.toIntOrNull() ?: -1) }
        server.route("GET", "training/logs") {
            StubResponse(200, JSONArray(logs.map { JSONObject().put("id", it.id).put("name", it.name).put("idType", it.idType) }))
        }
        server.route("POST", "training/calendar") { req ->
            val id = req.body.optInt("subFilterId", -1)
            val activities = ids(req.body.optJSONArray("activities"))
            val sports = ids(req.body.optJSONArray("sports"))
            val logIds = logs.filter { it.idType == id }.map { it.id }
            when {
                id !in subFilters -> subFilter(id)
                activities.isEmpty() && sports.isEmpty() -> fail(400, "Nothing selected")
                !logIds.containsAll(activities + sports) -> fail(404, "Unknown log in sub-filter $id")
                else -> subFilter(id).also { calendar.add(CalendarEntry(id, activities, sports)) }
            }
        }
        server.route("POST", "training/session/exercise") { req ->
            if (!req.body.has("exerciseId")) return@route fail(400, "No exercise")
            val change = SessionChange(req.body.optInt("mode"), req.body.getInt("exerciseId"))
            sessionChanges.add(change)
            StubResponse(200, JSONObject().put("mode", change.mode).put("exerciseId", change.exerciseId)
                .put("changes", sessionChanges.size))
        }
    }

    private fun subFilter(id: Int) = subFilters[id]?.let { StubResponse(200, JSONObject().put("id", id).put("description", it)) }
        ?: fail(404, "Unknown sub-filter $id")

    private fun ids(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getInt(it) }

    private fun fail(code: Int, message: String) = StubResponse(code, JSONObject().put("message", message))
}
