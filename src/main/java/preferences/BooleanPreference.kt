package preferences

import android.content.SharedPreferences

/** A stored on/off setting. */
class BooleanPreference(val sharedPreferences: SharedPreferences, val key: String)
