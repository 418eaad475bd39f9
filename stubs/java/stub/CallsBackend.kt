// Part of the stand-in for the app's backend (the real server cannot be had): video-call bookings and group rooms.
package stub

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.TimeZone

class CallsBackend(private val server: StubServer) {

    /** The user's video-call bookings: "id", "date" (UTC, yyyy-MM-dd'T'HH:mm:ss'Z'), "duration" (minutes),
     *  "url" (the call link); "cancelled" once cancelled. */
    val bookings = mutableListOf<JSONObject>()

    /** The group-call rooms the user is invited to. */
    val rooms = mutableSetOf<String>()

    init {
        server.route("POST", "videocall/cancel") { request ->
            val booking = bookings.find {
                it.optInt("id") == request.body.optInt("shiftId", -1) &&
                    it.optString("date") == request.body.optString("date") && !it.optBoolean("cancelled")
            }
            when {
                booking == null -> failure(404, "Booking not found")
                start(booking) <= System.currentTimeMillis() -> failure(409, "The video call has already started")
                else -> StubResponse(200, booking.put("cancelled", true))
            }
        }
        server.route("GET", "videocall/doxy") { _ ->
            val now = System.currentTimeMillis()
            bookings.find {
                !it.optBoolean("cancelled") && start(it) <= now && now < start(it) + it.optInt("duration") * 60_000L
            }?.let { StubResponse(200, JSONObject().put("url", it.getString("url"))) }
                ?: failure(404, "No video call in progress")
        }
        server.route("GET", "videocall/token") { request ->
            val room = request.query["room"]
            if (room in rooms) {
                val grant = "${server.user.optString("email")}:$room"
                StubResponse(200, JSONObject().put("token", Base64.getEncoder().encodeToString(grant.toByteArray())))
            } else {
                failure(403, "You are not invited to this room")
            }
        }
    }

    private fun start(booking: JSONObject) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(booking.getString("date"))!!.time

    private fun failure(code: Int, message: String) = StubResponse(code, JSONObject().put("message", message))
}
