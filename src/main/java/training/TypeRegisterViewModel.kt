package training

import android.os.Bundle
import androidx.navigation.NavArgs

/** The type screen's nav args: whether the registration adds an activity, passed on to the list. */
data class TypeRegisterViewModel(val isAddActivity: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TypeRegisterViewModel(bundle.getBoolean("isAddActivity"))
    }
}
