/*
 * Keeps the full center list from the backend apart from the filtered list the screen observes. It
 * remembers the last search text so that a reload reapplies it. Selecting a center asks the server
 * first, and only then stores its id locally under center_id.
 */
package viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.entities.api.CentersData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** The account's centers, filtered by the search text, and the choice of one of them. */
class MyCentersViewModel(
    private val api: ApiClient,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {
    /**
     * The unfiltered result of the last loadCenters. filter always reads from this list, never
     * from the filtered copy.
     */
    private var allCenters: List<CentersData> = emptyList()
    private var query = ""
    private val centersData = MutableLiveData<List<CentersData>>()
    val centers: LiveData<List<CentersData>> = centersData
    private val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    /** Call on the main thread. A failed load leaves the list empty. */
    suspend fun loadCenters() {
        loading.value = true
        allCenters = withContext(Dispatchers.IO) {
            try {
                val response = api.get("centers")
                // A non-200 status, a network error and malformed JSON all give an empty list,
                // which then empties the shown list too.
                if (response.code != 200) emptyList<CentersData>() else response.jsonArray().let { array ->
                    List(array.length()) { i ->
                        array.getJSONObject(i).let { CentersData(it.getInt("id"), it.getString("name")) }
                    }
                }
            } catch (e: IOException) {
                emptyList()
            } catch (e: JSONException) {
                emptyList()
            }
        }
        // Reapplies the remembered search so the results match the text still in the search box.
        filter(query)
        loading.value = false
    }

    fun filter(text: String) {
        query = text.trim()
        // A case-insensitive substring match. For example, "  gym " becomes "gym" and matches
        // "City Gym", while an empty query matches every center.
        centersData.value = allCenters.filter { it.name.contains(query, ignoreCase = true) }
    }

    /** Stores [center] as the account's center on the server; true if the server accepted it. */
    suspend fun selectCenter(center: CentersData): Boolean {
        val accepted = withContext(Dispatchers.IO) {
            try {
                api.post("centers/select", JSONObject().put("id", center.id)).code == 200
            } catch (e: IOException) {
                // Only IOException is caught here.
                false
            }
        }
        // Written only after the server accepts, so the local choice follows the server's. apply
        // writes asynchronously.
        if (accepted) sharedPreferences.edit().putString("center_id", center.id.toString()).apply()
        return accepted
    }
}
