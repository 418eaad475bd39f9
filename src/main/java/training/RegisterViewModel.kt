/*
 * Changing the sub-filter and registering the selection both go through one request helper. Both
 * outcomes land in subFiltersLiveData as Loading, then as Success with the returned Filter or as
 * Error. The chosen sub-filter id is kept in the shared ElementsToAddOrReplace, so a later
 * registerInCalendar sends it with the selected ids.
 */
package training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.ApiResponse
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import com.zalnerix.training.calendar.fragment.Filter
import com.zalnerix.training.calendar.fragment.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class RegisterViewModel(
    private val elements: ElementsToAddOrReplace,
    private val api: ApiClient
) : ViewModel() {

    val subFiltersLiveData = MutableLiveData<Resource<Filter>>()

    fun onSubFilterChanged(subFilterId: Int, subFilterDescription: String?) {
        elements.filterExerciseControl.subFilterId = subFilterId
        // A null description keeps the previous text, but the id is still replaced.
        subFilterDescription?.let { elements.filterExerciseControl.txtSubFilter = it }
        request { api.get("training/subfilter?id=$subFilterId") }
    }

    /** Registers the selected activities or sports in the calendar; the server answers with their sub-filter. */
    fun registerInCalendar() {
        val selected = elements.elementsSelectedToAddOrReplace
        val body = JSONObject()
            .put("subFilterId", elements.filterExerciseControl.subFilterId)
            .put("activities", JSONArray(selected.activitiesSelected.map { it.id }))
            .put("sports", JSONArray(selected.sportsSelected.map { it.id }))
        request { api.post("training/calendar", body) }
    }

    private fun request(call: () -> ApiResponse) {
        // Set before the coroutine starts, on the caller's thread, which must be the main thread
        // for setValue. Overlapping calls are not cancelled, so the last one to finish sets the
        // final value.
        subFiltersLiveData.value = Resource.Loading
        viewModelScope.launch {
            subFiltersLiveData.value = try {
                val response = withContext(Dispatchers.IO) { call() }
                val json = response.json()
                // The body is parsed before the status is checked. For example, a 404 whose body
                // has no message gives Error("HTTP 404"), and any exception from the call or the
                // parsing becomes Error with its message.
                if (response.code == 200) Resource.Success(Filter(json.getInt("id"), json.getString("description")))
                else Resource.Error(json.optString("message", "HTTP ${response.code}"))
            } catch (e: Exception) {
                Resource.Error(e.message ?: e.toString())
            }
        }
    }
}
