/*
 * Posts the diet privacy acceptance and publishes whether the server recorded it, raising the
 * shared loading flag around the request.
 */
package lopd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.LoadingNotifier
import org.json.JSONObject
import java.io.IOException

class LopdViewModel(
    val centerRepository: CenterRepository,
    private val apiClient: ApiClient,
    private val loadingNotifier: LoadingNotifier
) : ViewModel() {

    private val _lopdState = MutableLiveData<Boolean>()

    /** True once the server has recorded the diet privacy consent; false if it was not recorded. */
    val lopdState: LiveData<Boolean> = _lopdState

    fun acceptLOPD() {
        // Set on the caller's thread before launching; setting value must happen on the main
        // thread.
        loadingNotifier.state.value = true
        viewModelScope.launch {
            val accepted = try {
                val response = withContext(Dispatchers.IO) {
                    apiClient.post("diet/lopd", JSONObject().put("accepted", true))
                }
                // Counts as accepted only for status 200 with accepted true in the JSON body. An
                // IOException is the only exception mapped to false.
                response.code == 200 && response.json().optBoolean("accepted")
            } catch (e: IOException) {
                false
            } finally {
                // Clears the flag however the request ends.
                loadingNotifier.state.value = false
            }
            // Published after finally, so observers see loading end before the result.
            _lopdState.value = accepted
        }
    }
}
