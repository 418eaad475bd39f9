/*
 * Keeps one string under a fixed key: an unset key reads as empty text, and set writes
 * asynchronously through apply.
 */
package preferences

import android.content.SharedPreferences

/** A stored text setting. */
class StringPreference(val sharedPreferences: SharedPreferences, val key: String) {
    fun get(): String = sharedPreferences.getString(key, null) ?: ""

    fun set(value: String) = sharedPreferences.edit().putString(key, value).apply()
}
