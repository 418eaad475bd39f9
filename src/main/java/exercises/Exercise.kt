/*
 * Exercise data and its image, both Serializable so they can be put into a Bundle.
 */
package exercises

import java.io.Serializable

data class Exercise(
    val id: Int,
    val title: String,
    val description: String?,
    val image: ExerciseImage,
    val urlVideo: String?,
    val urlVideoCustom: String?,
    /** Objective type 6 has no muscle group. */
    val idTypeObjetive: Int,
    val groupMuscleSet: String?,
    val groupMuscle: String?,
    val idGroupMuscle: Int
) : Serializable

/**
 * Must stay Serializable, or serializing an Exercise fails.
 */
data class ExerciseImage(val url: String?) : Serializable
