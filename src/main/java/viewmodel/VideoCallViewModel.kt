package viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.ApiResponse
import com.zalnerix.common.data.CenterRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import utils.BrowserUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Runs [call] off the main thread: the JSON body of a 200 answer, else a failure with the server's message. */
internal suspend fun callResult(call: () -> ApiResponse): Result<JSONObject> = withContext(Dispatchers.IO) {
    runCatching {
        val response = call()
        if (response.code != 200) throw IOException(
            runCatching { JSONObject(response.body).getString("message") }.getOrDefault("Error ${response.code}")
        )
        response.json()
    }
}

/** A scheduled video call: cancelling its booking and opening its call link. */
class VideoCallViewModel(
    private val context: Context,
    private val api: ApiClient,
    val centerRepository: CenterRepository
) : ViewModel() {

    val cancelBookingResult = OneShotLiveData<JSONObject>()
    val errorState = OneShotLiveData<String>()

    fun cancelVideoCall(shiftId: Int, date: Date?) {
        val body = JSONObject().put("shiftId", shiftId)
            .put("date", date?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).format(it) })
        request({ api.post("videocall/cancel", body) }) { cancelBookingResult.value = it }
    }

    /** Asks for the link of the call in progress and opens it. */
    fun getDoxy() = request({ api.get("videocall/doxy") }) { BrowserUtils.openUrl(context, it.getString("url")) }

    private fun request(call: () -> ApiResponse, onSuccess: (JSONObject) -> Unit) {
        viewModelScope.launch {
            callResult(call).onSuccess(onSuccess).onFailure { errorState.value = it.message ?: it.toString() }
        }
    }
}

/** A one-off result: an observer added again after it was set (the screen re-observes on resume) is not handed it again. */
class OneShotLiveData<T> : MutableLiveData<T>() {
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        removeObserver(observer)
        var stale = value != null
        wrappers[observer] = Observer<T> { if (stale) stale = false else observer.onChanged(it) }
            .also { super.observe(owner, it) }
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(wrapper)
    }
}
