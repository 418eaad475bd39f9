package signup

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the gender step: it takes none. */
class StepsGenderViewModel : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle) = StepsGenderViewModel()
    }
}
