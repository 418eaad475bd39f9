package exercises

import com.proyecto.dualprat.tg.R

/** Icon of each muscle group id. */
object GroupMuscleDrawables {
    val muscleIconsMap = mapOf(
        1 to R.drawable.ic_muscle_chest,
        2 to R.drawable.ic_muscle_back,
        3 to R.drawable.ic_muscle_legs,
        4 to R.drawable.ic_muscle_arms
    )
}
