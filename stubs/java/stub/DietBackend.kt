// Part of the stand-in for the app's backend (the real server cannot be had): the diet endpoints.
package stub

import org.json.JSONObject

class DietBackend(server: StubServer) {

    /** Whether the signed-in user has accepted the diet privacy policy (LOPD). */
    var lopdAccepted = false

    init {
        server.route("POST", "diet/lopd") { request ->
            if (!request.body.has("accepted")) {
                StubResponse(400)
            } else {
                lopdAccepted = request.body.getBoolean("accepted")
                StubResponse(200, JSONObject().put("accepted", lopdAccepted))
            }
        }
    }
}
