/*
 * Loads the home screen's center details and menu options from the backend and exposes them as
 * LiveData, together with loading and refresh flags. The two loaders can run in either order, and
 * the atomic flags let whichever finishes second clear the spinner. Every suspend function here
 * writes LiveData values directly, so it must be called from a coroutine on the main thread. fetch
 * moves the network work to IO and then returns to that thread.
 */
package viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.common.entities.api.MenuOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import preferences.StringPreference
import utils.BrowserUtils
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class MainCenterViewModel(
    val centerRepository: CenterRepository,
    private val api: ApiClient,
    sharedPreferences: SharedPreferences,
    private val context: Context
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val refresh = MutableLiveData<Boolean>()
    val contact = MutableLiveData<String>()
    val banner = MutableLiveData<String>()
    val menuOptions = MutableLiveData<ArrayList<MenuOption>>()
    val accountManager = AccountManager(sharedPreferences)
    val serverPreference = StringPreference(sharedPreferences, "server")
    val centerIdPreference = StringPreference(sharedPreferences, "center_id")
    /**
     * Once set, these flags are never reset, so after both first loads every later load ends with
     * loading set to false.
     */
    val centerInfoLoaded = AtomicBoolean(false)
    val menuOptionsLoaded = AtomicBoolean(false)

    // Sent by the server with the menu options; it hides option 1.
    var hidePlanDetails = false
        private set

    suspend fun loadCenterInfo() {
        loading.value = true
        // A new load clears any reload request left by openExternalApp.
        refresh.value = false
        fetch { centerRepository.load(); centerRepository.getCenter() }?.let { center ->
            contact.value = center.phone.orEmpty()
            banner.value = center.banner.orEmpty()
            // The payments links need a center id: the loaded center's, unless one was chosen.
            if (centerIdPreference.get().isBlank()) centerIdPreference.set(center.id.toString())
        }
        centerInfoLoaded.set(true)
        // Stays true while the menu options are pending. For example, if the center finishes first
        // this gives true, and the menu loader then ends with false.
        loading.value = !menuOptionsLoaded.get()
    }

    suspend fun loadMenuOptions() {
        loading.value = true
        // A non-200 answer gives null, so the menu options and hidePlanDetails keep their previous
        // values.
        val json = fetch { api.get("home/menu_options").takeIf { it.code == 200 }?.json() }
        if (json != null) {
            hidePlanDetails = json.optBoolean("hidePlanDetails")
            // A missing options array gives an empty menu instead of a failure, and a null
            // endpoint means the option has no external app.
            val options = json.optJSONArray("options") ?: JSONArray()
            menuOptions.value = ArrayList((0 until options.length()).map {
                val option = options.getJSONObject(it)
                MenuOption(
                    option.getInt("idOption"), option.getString("name"),
                    if (option.isNull("externalAppEndpoint")) null else option.getString("externalAppEndpoint")
                )
            })
        }
        // Marked done even when the request failed, so the spinner still clears.
        menuOptionsLoaded.set(true)
        loading.value = !centerInfoLoaded.get()
    }

    suspend fun openExternalApp(externalAppEndpoint: String) {
        // A connection failure returns without any visible change.
        val response = fetch { api.get(externalAppEndpoint) } ?: return
        if (response.code == 200) {
            // Reading url inside fetch turns a missing or malformed field into null, which openUrl
            // ignores.
            BrowserUtils.openUrl(context, fetch { response.json().getString("url") })
        } else {
            // The server no longer offers this app: the menu is stale and is reloaded.
            refresh.value = true
        }
    }

    // Runs a server call off the main thread; null when there is no connection or no valid answer.
    private suspend fun <T> fetch(call: suspend () -> T): T? = try {
        // Only IOException and JSONException become null, and any other exception reaches the
        // caller.
        withContext(Dispatchers.IO) { call() }
    } catch (e: IOException) {
        null
    } catch (e: JSONException) {
        null
    }
}

/**
 * Wraps an AccountPreferences built on the same SharedPreferences instance.
 */
class AccountManager(sharedPreferences: SharedPreferences) {
    val preferences = AccountPreferences(sharedPreferences)
}

class AccountPreferences(val sharedPreferences: SharedPreferences) {
    val key = "account"
    val notificationsKey = "notifications"

    /**
     * Returns an empty string when no account value is stored.
     */
    fun readValue(): String = sharedPreferences.getString(key, null).orEmpty()
}
