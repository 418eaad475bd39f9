/*
 * Requests the logs in init on the IO dispatcher and publishes them on the main thread through a
 * LiveData. Observers see a value only after a successful load.
 */
package training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.entities.api.training.addreplace.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's activity logs, loaded once from the server. */
class LogsViewModel(private val api: ApiClient) : ViewModel() {

    val activityLogsLiveData = MutableLiveData<List<Activity>>()

    init {
        viewModelScope.launch {
            // runCatching turns any failure of the call into a null response, so a network error
            // leaves the LiveData without a value, just as a non-200 status does.
            val response = runCatching { withContext(Dispatchers.IO) { api.get("training/logs") } }.getOrNull()
            if (response?.code == 200) {
                val logs = response.jsonArray()
                // Each array element becomes one Activity built from its id, name and idType
                // fields, in server order.
                activityLogsLiveData.value = (0 until logs.length()).map { logs.getJSONObject(it) }
                    .map { Activity(it.getInt("id"), it.getString("name"), it.getInt("idType")) }
            }
        }
    }
}
