package viewmodel

import androidx.lifecycle.ViewModel
import com.zalnerix.common.data.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException

class NotificationPushViewModel(private val api: ApiClient) : ViewModel() {
    /** Reports the notification as read; without a connection the report is dropped. */
    suspend fun markAsRead(notificationId: Int) {
        withContext(Dispatchers.IO) {
            try {
                api.post("notifications/read", JSONObject().put("id", notificationId))
            } catch (e: IOException) {
                // The notification stays unread on the server.
            }
        }
    }
}
