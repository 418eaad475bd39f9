/*
 * Passes a DiaryActivity booking between screens in a Bundle under the key booking, which toBundle
 * and fromBundle must share.
 */
package videocall

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.home.DiaryActivity

class ScheduledVideoCallFragmentArgs(val booking: DiaryActivity) : NavArgs {

    fun toBundle() = Bundle().apply { putParcelable("booking", booking) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScheduledVideoCallFragmentArgs {
            // Lets the Bundle rebuild the Parcelable class. A missing booking throws
            // IllegalArgumentException with the message below.
            bundle.classLoader = DiaryActivity::class.java.classLoader
            return ScheduledVideoCallFragmentArgs(
                requireNotNull(bundle.getParcelable<DiaryActivity>("booking")) { "Required argument \"booking\" is missing" }
            )
        }
    }
}
