/*
 * Each call runs in viewModelScope and turns the backend's answer into a Result on its own
 * LiveData. assignStaffTask builds a DiaryActivity for serviceState, and cancelTask reports only
 * success or failure on activityState. The two calls share no state, so they can run in any order.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.common.entities.api.home.DiaryActivity
import com.zalnerix.common.entities.api.home.DiaryActivityActions
import kotlinx.coroutines.launch
import org.json.JSONObject

/** An external activity or service: its staff task and its cancellation. */
class ActionsViewModel(private val api: ApiClient, private val centerRepository: CenterRepository) : ViewModel() {

    /** The outcome of [cancelTask]. */
    val activityState = MutableLiveData<Result<Unit>>()

    /** The service loaded by [assignStaffTask]. */
    val serviceState = MutableLiveData<Result<DiaryActivity>>()

    /** The user's center, whose time zone is the user's. */
    fun userData() = centerRepository.getCenter()

    fun assignStaffTask(idStaffAssignTask: Int) {
        viewModelScope.launch {
            // map converts only a successful result, and a failure passes through unchanged.
            // Missing numbers become 0 through optInt, missing or null texts become null, and
            // idType is always the service id.
            serviceState.value = callResult { api.get("external/staff-task?id=$idStaffAssignTask") }.map {
                DiaryActivity(
                    id = it.optInt("id"),
                    idType = DiaryActivityActions.SERVICE.id,
                    name = it.text("name"),
                    date = it.text("date"),
                    duration = it.optInt("duration"),
                    room = it.text("room"),
                    staff = it.text("staff"),
                    urlPhoto = it.text("urlPhoto"),
                    idStaffAssignTask = idStaffAssignTask
                )
            }
        }
    }

    fun cancelTask(idType: Int, idTask: Int, idStaffAssignTask: Int) {
        val body = JSONObject().put("idType", idType).put("idTask", idTask).put("idStaffAssignTask", idStaffAssignTask)
        // map { } drops the response content and keeps only whether the call succeeded.
        viewModelScope.launch { activityState.value = callResult { api.post("external/cancel", body) }.map { } }
    }

    /**
     * isNull is also true for an absent key, so an absent key and a JSON null both give null
     * rather than the literal text.
     */
    private fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)
}
