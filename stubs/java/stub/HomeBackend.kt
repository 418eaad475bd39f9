// Part of the stand-in for the app's backend (the real server cannot be had): the center home's menu
// options, the notifications read and external-app links, kept in memory.
package stub

import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

class HomeBackend(server: StubServer) {

    class Option(val idOption: Int, val name: String, val externalAppEndpoint: String? = null)

    val menuOptions = mutableListOf(
        Option(1, "Virtual classes"), Option(2, "Self training"), Option(3, "Timetable booking"),
        Option(8, "Notifications"), Option(14, "Online booking"),
        Option(-1, "Partner app", "home/external_app?app=partner")
    )
    var hidePlanDetails = false
    // External app name -> the address its links open.
    val externalApps = mutableMapOf("partner" to "https://partner.example.com/open")

    init {
        server.route("GET", "home/menu_options") {
            val options = menuOptions.map {
                JSONObject().put("idOption", it.idOption).put("name", it.name)
                    .put("externalAppEndpoint", it.externalAppEndpoint)
            }
            StubResponse(200, JSONObject().put("hidePlanDetails", hidePlanDetails).put("options", JSONArray(options)))
        }
        server.route("GET", "home/external_app") { request ->
            val address = externalApps[request.query["app"]]
            if (address == null) {
                StubResponse(404)
            } else {
                val user = URLEncoder.encode(server.user.optString("email"), "UTF-8")
                StubResponse(200, JSONObject().put("url", "$address?user=$user"))
            }
        }
        server.route("GET", "home/notifications") {
            StubResponse(200, JSONObject().put("read", JSONArray(server.centers.readNotificationIds.toList())))
        }
    }
}
