package session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import exercises.Exercise
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The training session being edited, shared by the screens of the activity. */
class TrainingSessionViewModel(private val api: ApiClient) : ViewModel() {

    val loading = MutableLiveData(false)

    /** Mode 0 adds the exercise to the session, any other mode replaces with it. */
    fun addOrReplaceExercise(mode: Int, exercise: Exercise) {
        viewModelScope.launch {
            loading.value = true
            runCatching {
                withContext(Dispatchers.IO) {
                    api.post("training/session/exercise", JSONObject().put("mode", mode).put("exerciseId", exercise.id))
                }
            }
            loading.value = false
        }
    }
}
