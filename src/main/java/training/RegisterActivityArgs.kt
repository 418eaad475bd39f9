/*
 * Carries the activity type and the add flag between screens in a Bundle. fromBundle reads the
 * keys that toBundle writes, and yields 0 or false when a key is missing.
 */
package training

import android.os.Bundle
import androidx.navigation.NavArgs

data class RegisterActivityArgs(val typeActivity: Int, val isAddActivity: Boolean) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("typeActivity", typeActivity)
        putBoolean("isAddActivity", isAddActivity)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            RegisterActivityArgs(bundle.getInt("typeActivity"), bundle.getBoolean("isAddActivity"))
    }
}
