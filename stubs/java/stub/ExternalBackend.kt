// Part of the stand-in for the app's backend (the real server cannot be had): external activities and services.
package stub

import org.json.JSONObject

class ExternalBackend(server: StubServer) {

    /** The user's reserved tasks: "idTask" (activities) or "idStaffAssignTask" (services), "name", "date",
     *  "duration", "room", "staff", "urlPhoto"; "cancelled" once cancelled. */
    val tasks = mutableListOf<JSONObject>()

    init {
        server.route("GET", "external/staff-task") { request ->
            find("idStaffAssignTask", request.query["id"]?.toIntOrNull() ?: -1)
                ?.let { StubResponse(200, it) } ?: notFound()
        }
        server.route("POST", "external/cancel") { request ->
            (find("idTask", request.body.optInt("idTask", -1))
                ?: find("idStaffAssignTask", request.body.optInt("idStaffAssignTask", -1)))
                ?.let { StubResponse(200, it.put("cancelled", true)) } ?: notFound()
        }
    }

    private fun find(key: String, id: Int) =
        tasks.find { id != -1 && it.optInt(key, -1) == id && !it.optBoolean("cancelled") }

    private fun notFound() = StubResponse(404, JSONObject().put("message", "Task not found"))
}
