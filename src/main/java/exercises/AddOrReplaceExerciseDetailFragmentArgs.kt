/*
 * Carries a mode and an Exercise between screens through a Bundle, under the keys mode and
 * exercise.
 */
package exercises

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddOrReplaceExerciseDetailFragmentArgs(val mode: Int, val exercise: Exercise) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("mode", mode)
        putSerializable("exercise", exercise)
    }

    companion object {
        /**
         * A missing mode reads as 0; a missing exercise makes the cast throw.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            AddOrReplaceExerciseDetailFragmentArgs(bundle.getInt("mode"), bundle.getSerializable("exercise") as Exercise)
    }
}
