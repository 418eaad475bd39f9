/*
 * Declares the callbacks an implementing screen must provide: closing, refreshing the button
 * state, opening activity or sport details, and reporting a chosen exercise filter or sub-filter.
 */
package training

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport

interface RegisterActivityLogsListener {
    fun close()
    fun updateButtonState()
    fun navigateToDetails(activity: Activity)
    fun onExerciseFilterSelected(item: ExercisesObjectiveFilterItem)
    fun navigateToSportDetails(sport: Sport)
    fun onSubFilterSelected(id: Int, subFilterId: Int, subFilterDescription: String?)
}
