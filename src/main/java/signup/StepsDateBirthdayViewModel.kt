package signup

import android.os.Bundle
import androidx.navigation.NavArgs
import org.koin.core.context.GlobalContext

/** Arguments of the birthdate step, with the stored unit setting. */
class StepsDateBirthdayViewModel(val unitSystem: UnitSettings) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle) = StepsDateBirthdayViewModel(UnitSettings(GlobalContext.get().get()))
    }
}
