/*
 * Keeps the center's backend JSON in the preferences. load fetches and stores the raw body, and
 * every read parses that stored text again into a Center. Reads therefore never touch the network
 * and always reflect the last successful load.
 */
package com.zalnerix.common.data

import android.content.SharedPreferences
import org.json.JSONObject
import java.io.IOException

data class CenterSetting(val publicLOPDUrl: String, val publicLOPDDietUrl: String, val publicCapacityUrl: String)

data class CenterPermission(val isActiveOnBoarding: Boolean)

data class CenterConfig(val urlExternalBooking: String?, val urlSecondaryExternalBooking: String?)

data class Center(
    val id: Int,
    val name: String,
    val phone: String,
    val banner: String,
    val zoneIana: String,
    val centerSetting: CenterSetting,
    val centerPermission: CenterPermission,
    val config: CenterConfig
)

/** The signed-in user's center: fetched from the backend and kept in the preferences. */
class CenterRepository(private val api: ApiClient, private val prefs: SharedPreferences) {

    val localData = this

    /**
     * Parses the stored text again on each access, as getCenterInfo and getCenterConfig also do.
     */
    val centerSettingData: Center get() = getCenter()

    suspend fun load() {
        val response = api.get("center")
        // Any code other than 200 throws IOException and leaves the stored center unchanged.
        if (response.code != 200) throw IOException("center: ${response.code}")
        prefs.edit().putString(CENTER_KEY, response.body).apply()
    }

    fun getCenter(): Center {
        // With nothing stored, parsing starts from an empty object, so a Center is still returned.
        // Its id is 0, its zone is UTC, onboarding is off and the booking links are null.
        val json = JSONObject(prefs.getString(CENTER_KEY, null) ?: "{}")
        val setting = json.optJSONObject("centerSetting") ?: JSONObject()
        val config = json.optJSONObject("config") ?: JSONObject()
        // Missing fields fall back to defaults, and an empty booking link becomes null. For
        // example, {"id":5,"config":{"urlExternalBooking":""}} yields id 5 and no external booking
        // URL.
        return Center(
            json.optInt("id"),
            json.optString("name"),
            json.optString("phone"),
            json.optString("banner"),
            json.optString("zoneIana", "UTC"),
            CenterSetting(
                setting.optString("publicLOPDUrl"),
                setting.optString("publicLOPDDietUrl"),
                setting.optString("publicCapacityUrl")
            ),
            CenterPermission(json.optJSONObject("centerPermission")?.optBoolean("isActiveOnBoarding") == true),
            CenterConfig(
                config.optString("urlExternalBooking").ifEmpty { null },
                config.optString("urlSecondaryExternalBooking").ifEmpty { null }
            )
        )
    }

    fun getCenterInfo(): Center = getCenter()

    fun getCenterConfig(): CenterConfig = getCenter().config

    companion object {
        const val CENTER_KEY = "center_info"
    }
}
