package com.zalnerix.center.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/** App-wide settings read outside Koin. */
class CenterPreferences(private val prefs: SharedPreferences) {
    /** The menu options the user's experience enables; null when none is stored. */
    val experienceOptions: IntArray?
        get() = prefs.getString(EXPERIENCE_OPTIONS_KEY, null)
            ?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toIntArray()

    companion object {
        const val EXPERIENCE_OPTIONS_KEY = "experience_options"
    }
}

class CenterApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // The settings menu shows the stored "app_version": the manifest's versionName.
        prefs.edit().putString("app_version", packageManager.getPackageInfo(packageName, 0).versionName).apply()
        preferences = CenterPreferences(prefs)
        startKoin {
            androidContext(this@CenterApp)
            modules(appModule)
        }
    }

    companion object {
        const val PREFERENCES_NAME = "app_preferences"
        lateinit var preferences: CenterPreferences
    }
}
