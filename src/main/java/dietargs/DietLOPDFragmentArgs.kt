/*
 * Navigation arguments with no fields: fromBundle ignores the bundle and returns a new empty
 * instance.
 */
package dietargs

import android.os.Bundle
import androidx.navigation.NavArgs

class DietLOPDFragmentArgs : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle): DietLOPDFragmentArgs = DietLOPDFragmentArgs()
    }
}
