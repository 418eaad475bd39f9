/*
 * Gates leaving the terms screen on a checkbox. The checked state lives in a LiveData, and
 * accepting posts to the backend only while it is true. The answer becomes either navigation to
 * NEXT or an error state.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.login.fragment.TermsState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TermsConditionsViewModel(val centerRepository: CenterRepository, private val api: ApiClient) : ViewModel() {

    enum class Navigation { NEXT }

    /** The legal text URL. */
    val navigationState = MutableLiveData<String>()
    /**
     * Starts false, so accepting does nothing until acceptCheckbox(true) is called.
     */
    private val checked = MutableLiveData(false)
    val checkState: LiveData<Boolean> = checked
    private val state = MutableLiveData<TermsState>()
    val termsState: LiveData<TermsState> = state

    fun acceptCheckbox(isChecked: Boolean) {
        checked.value = isChecked
    }

    /** Records the acceptance on the backend, then moves on. */
    fun onAcceptClicked() {
        // An unset or false checkbox ignores the click and changes no state.
        if (checked.value != true) return
        viewModelScope.launch {
            val code = try {
                // Only IOException is mapped to -1, and both -1 and every other non-200 code end
                // in TermsState.Error.
                withContext(Dispatchers.IO) { api.post("user/terms", JSONObject().put("accepted", true)).code }
            } catch (e: IOException) {
                -1
            }
            state.value = if (code == 200) TermsState.Navigation(Navigation.NEXT) else TermsState.Error
        }
    }
}
