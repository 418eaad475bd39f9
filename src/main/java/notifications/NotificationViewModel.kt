/*
 * Requests the home notifications and publishes only the response's status code, wrapped in
 * NotificationCenterResponse.
 */
package notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.center.ui.NotificationCenterResponse
import com.zalnerix.common.data.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class NotificationViewModel(private val api: ApiClient) : ViewModel() {

    /**
     * Set from viewModelScope, which runs on the main thread, so assigning value directly is
     * allowed.
     */
    val state = MutableLiveData<NotificationCenterResponse>()

    fun load() {
        viewModelScope.launch {
            state.value = try {
                val response = withContext(Dispatchers.IO) { api.get("home/notifications") }
                // The body is not read; every status code, success or error, is published.
                NotificationCenterResponse(response.code)
            } catch (e: IOException) {
                // No connection: code 0.
                NotificationCenterResponse(0)
            }
        }
    }
}
