// Part of the stand-in for the app's backend (the real server cannot be had): the login and sign-up endpoints.
package stub

import org.json.JSONObject

class LoginBackend(private val server: StubServer) {
    @Volatile var termsAccepted = false
    /** Verification e-mails sent again on request. */
    @Volatile var resentEmails = 0

    init {
        server.route("POST", "user/terms") { r ->
            termsAccepted = r.body.optBoolean("accepted")
            StubResponse(if (termsAccepted) 200 else 400)
        }
        server.route("GET", "user/email/verified") {
            StubResponse(200, JSONObject().put("verified", server.user.optBoolean("verified")))
        }
        server.route("POST", "user/email/resend") {
            if (server.user.optBoolean("verified")) StubResponse(409)
            else StubResponse(200, JSONObject().put("email", server.user.optString("email")).put("sent", ++resentEmails))
        }
        // Saves the sign-up data on the user: a known gender, a birthdate and a height in cm from 50 to 250.
        server.route("POST", "user/signup") { r ->
            val gender = r.body.optString("gender")
            val birthdate = r.body.optString("birthdate")
            val height = r.body.optInt("height")
            if (gender !in listOf("FEMALE", "MALE") || birthdate.isEmpty() || height !in 50..250) {
                StubResponse(400)
            } else {
                server.user.put("gender", gender).put("birthdate", birthdate).put("height", height)
                StubResponse(200, server.user)
            }
        }
    }
}
