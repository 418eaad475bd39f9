/*
 * Navigation argument holding one flag, read from the bundle key enabled and false when absent.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class NavCenterFragmentArgs(val enabled: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavCenterFragmentArgs =
            NavCenterFragmentArgs(bundle.getBoolean("enabled", false))
    }
}
