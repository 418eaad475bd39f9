/*
 * Reads the DiaryActivity a screen requires from its navigation bundle, under the key activity.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.home.DiaryActivity

class ExternalActivityFragmentArgs(val activity: DiaryActivity) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExternalActivityFragmentArgs {
            // Set first so the parcelable's class can be found when unparcelling.
            bundle.classLoader = DiaryActivity::class.java.classLoader
            // requireNotNull throws IllegalArgumentException with this message when the entry is
            // absent.
            return ExternalActivityFragmentArgs(
                requireNotNull(bundle.getParcelable<DiaryActivity>("activity")) { "Required argument \"activity\" is missing" }
            )
        }
    }
}
