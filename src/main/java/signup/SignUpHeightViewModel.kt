package signup

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.navigation.NavArgs
import com.zalnerix.login.fragment.SignUpActivity.Companion.CM_PER_INCH
import com.zalnerix.login.fragment.SignUpActivity.Companion.INCHES_PER_FOOT
import org.koin.core.context.GlobalContext

/** The stored unit system ("unit_system": "imperial" or "metric"). */
class UnitSettings(private val preferences: SharedPreferences) {
    fun isImperialMetric() = preferences.getString(UNIT_SYSTEM_KEY, null) == IMPERIAL

    companion object {
        const val UNIT_SYSTEM_KEY = "unit_system"
        const val IMPERIAL = "imperial"
    }
}

class ResourceManager(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
}

/** Arguments of the height step, with its unit setting and height check. */
class SignUpHeightViewModel(val unitSettings: UnitSettings, val resourceManager: ResourceManager) : NavArgs {

    /** A height is plausible between 50 and 250 cm: [first] in cm, or feet with [second] inches (0 to 11). */
    fun validateAnswers(first: String, second: String?): Boolean {
        val cm = if (second == null) {
            first.toDoubleOrNull()
        } else {
            val feet = first.toDoubleOrNull()
            val inches = second.toDoubleOrNull()
            if (feet == null || inches == null || inches < 0 || inches >= INCHES_PER_FOOT) null
            else (feet * INCHES_PER_FOOT + inches) * CM_PER_INCH
        }
        return cm != null && cm in MIN_HEIGHT_CM..MAX_HEIGHT_CM
    }

    companion object {
        const val MIN_HEIGHT_CM = 50.0
        const val MAX_HEIGHT_CM = 250.0

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle) = SignUpHeightViewModel(
            UnitSettings(GlobalContext.get().get()),
            ResourceManager(GlobalContext.get().get())
        )
    }
}
