/*
 * Reads an optional DiaryActivity from a navigation bundle under bookingAction; an absent entry
 * gives null.
 */
package externalargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.home.DiaryActivity

class NavExternalActivitiesArgs(val bookingAction: DiaryActivity?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavExternalActivitiesArgs {
            // Set before reading so the bundle can find the parcelable's class when unparcelling.
            bundle.classLoader = DiaryActivity::class.java.classLoader
            return NavExternalActivitiesArgs(bundle.getParcelable("bookingAction"))
        }
    }
}
