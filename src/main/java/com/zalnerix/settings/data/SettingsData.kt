package com.zalnerix.settings.data

import android.content.Context
import android.content.SharedPreferences
import com.zalnerix.common.data.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException

/** A stored setting: the preferences it lives in and its key. */
class PreferenceKey(val preferences: SharedPreferences, val key: String)

class BasculeRepository(preferences: SharedPreferences) {
    val basculeLinkedPreference = PreferenceKey(preferences, "bascule_linked")
}

/** Keys of the settings in the app preferences; the signed-in user's JSON is kept under [userDataKey]. */
class PreferencesDataManager(val sharedPreferences: SharedPreferences) {
    val userDataKey = "user_data"
    val acceptNoticesKey = "accept_notices"
    val receivePollKey = "receive_poll"

    /** The stored user, or an empty object when it can't be read. */
    fun userData(): JSONObject = try {
        JSONObject(sharedPreferences.getString(userDataKey, "") ?: "")
    } catch (e: Exception) {
        JSONObject()
    }
}

class UserInfoProvider(val context: Context, val userPreferences: PreferencesDataManager)

class UserState(val signupType: Int)

/** Sends the signed-in user's settings to the backend. */
class SettingsRepository(private val api: ApiClient, val preferencesDataManager: PreferencesDataManager) {

    /** Posts [body] with the user's e-mail; returns the answer's status, -1 without a connection. */
    suspend fun post(path: String, body: JSONObject): Int = withContext(Dispatchers.IO) {
        try {
            api.post(path, body.put("email", preferencesDataManager.userData().optString("email"))).code
        } catch (e: IOException) {
            -1
        }
    }

    /** Sends [value] and stores it under [key] once the backend has taken it. */
    suspend fun updateFlag(path: String, key: String, value: Boolean): Int =
        post(path, JSONObject().put("value", value)).also {
            if (it == 200) preferencesDataManager.sharedPreferences.edit().putBoolean(key, value).apply()
        }
}
