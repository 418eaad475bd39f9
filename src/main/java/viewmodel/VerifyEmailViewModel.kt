/*
 * Runs the verify and resend actions through one helper that shows a loader, calls the backend off
 * the main thread and hides the loader before reporting. Outcomes are split across two LiveData:
 * state carries loading, errors and navigation, while result carries the verdict. Observers must
 * watch both.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.ApiResponse
import com.zalnerix.login.fragment.VerifyEmailResult
import com.zalnerix.login.fragment.VerifyEmailState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VerifyEmailViewModel(private val api: ApiClient) : ViewModel() {

    enum class Navigation { VERIFY, PENDING_REASON, RESEND }

    private val mutableState = MutableLiveData<VerifyEmailState>()
    val state: LiveData<VerifyEmailState> = mutableState
    private val mutableResult = MutableLiveData<VerifyEmailResult>()
    val result: LiveData<VerifyEmailResult> = mutableResult

    /** Asks the backend whether the e-mail is verified: verified moves on, otherwise the reason shows. */
    fun onVerifyButtonClicked() = call({ api.get("user/email/verified") }) { json ->
        if (json.optBoolean("verified")) {
            mutableResult.value = VerifyEmailResult.OnSuccess
            // Set after result, so the success result is already stored when navigation is
            // observed.
            mutableState.value = VerifyEmailState.Navigation(Navigation.VERIFY)
        } else {
            // There is no navigation here: state stays HideLoading and only result changes.
            mutableResult.value = VerifyEmailResult.PendingReason
        }
    }

    fun onResendButtonClicked() = call({ api.post("user/email/resend") }) {
        mutableState.value = VerifyEmailState.Navigation(Navigation.RESEND)
    }

    private fun call(request: () -> ApiResponse, onSuccess: (JSONObject) -> Unit) {
        mutableState.value = VerifyEmailState.ShowLoading
        viewModelScope.launch {
            val response = try {
                // Only IOException is caught, and it becomes a null response that takes the error
                // branch.
                withContext(Dispatchers.IO) { request() }
            } catch (e: IOException) {
                null
            }
            // Runs on every path before success or error is reported.
            mutableState.value = VerifyEmailState.HideLoading
            if (response != null && response.code == 200) {
                // Any 200 answer is parsed as JSON, even for resend, whose callback ignores it.
                onSuccess(response.json())
            } else {
                // A non-200 status and a network failure both set OnError and ShowError.
                mutableResult.value = VerifyEmailResult.OnError
                mutableState.value = VerifyEmailState.ShowError
            }
        }
    }
}
