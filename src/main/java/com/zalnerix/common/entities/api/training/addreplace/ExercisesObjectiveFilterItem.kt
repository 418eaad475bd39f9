/*
 * A filter choice that pairs an id with its display name.
 */
package com.zalnerix.common.entities.api.training.addreplace

data class ExercisesObjectiveFilterItem(val id: Int, val name: String)
