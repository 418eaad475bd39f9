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

    val state = MutableLiveData<NotificationCenterResponse>()
    val loadingState = MutableLiveData(false)

    fun load() {
        loadingState.value = true
        viewModelScope.launch {
            state.value = try {
                val response = withContext(Dispatchers.IO) { api.get("home/notifications") }
                NotificationCenterResponse(
                    response.code, if (response.code == 200) response.json().optInt("unread") else 0
                )
            } catch (e: IOException) {
                // No connection: code 0, nothing unread.
                NotificationCenterResponse(0, 0)
            }
            loadingState.value = false
        }
    }
}
