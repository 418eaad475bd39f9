// Part of the stand-in for the app's backend (the real server cannot be had): the settings endpoints.
package stub

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class SettingsBackend(private val server: StubServer) {
    /** E-mails whose data download has been requested. */
    val downloadRequests: MutableList<String> = CopyOnWriteArrayList()
    @Volatile var acceptNotices = false
    @Volatile var receivePoll = false
    @Volatile var userDeleted = false

    init {
        server.route("POST", "user/password") { r ->
            when {
                !isUser(r) -> StubResponse(404)
                r.body.optString("password") != server.user.optString("password") -> StubResponse(403)
                else -> {
                    server.user.put("password", r.body.getString("newPassword"))
                    StubResponse(200)
                }
            }
        }
        server.route("POST", "user/data-download") { r ->
            if (isUser(r)) StubResponse(200).also { downloadRequests += r.body.getString("email") } else StubResponse(404)
        }
        server.route("POST", "user/notices") { r -> flag(r) { acceptNotices = it } }
        server.route("POST", "user/poll") { r -> flag(r) { receivePoll = it } }
        server.route("POST", "user/delete") { r ->
            if (isUser(r) && r.body.optInt("id") == server.user.optInt("id")) {
                userDeleted = true
                StubResponse(200)
            } else StubResponse(404)
        }
    }

    /** The request names the signed-in user, who has not been deleted. */
    private fun isUser(r: StubRequest) = !userDeleted && r.body.optString("email") == server.user.optString("email")

    private fun flag(r: StubRequest, set: (Boolean) -> Unit): StubResponse {
        if (!isUser(r)) return StubResponse(404)
        val value = r.body.getBoolean("value")
        set(value)
        return StubResponse(200, JSONObject().put("value", value))
    }
}
