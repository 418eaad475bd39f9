/*
 * One mutable instance is shared by reference. Whoever holds it, such as RegisterViewModel through
 * its Koin parameter, sees the same sub-filter and selected lists, which start empty with
 * sub-filter id 0.
 */
package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport

/** The sub-filter shown and the rows selected on the registration screen. */
class ElementsToAddOrReplace {
    val filterExerciseControl = FilterExerciseControl()
    val elementsSelectedToAddOrReplace = ElementsSelected()

    class FilterExerciseControl(var subFilterId: Int = 0, var txtSubFilter: String = "")

    class ElementsSelected(
        val activitiesSelected: MutableList<Activity> = mutableListOf(),
        val sportsSelected: MutableList<Sport> = mutableListOf()
    )
}
