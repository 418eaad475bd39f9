/*
 * Carries the group video call's room id into and out of a Bundle under the key roomId.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

class VideoCallGroupFragmentArgs(val roomId: String) : NavArgs {

    fun toBundle() = Bundle().apply { putString("roomId", roomId) }

    companion object {
        /**
         * Throws IllegalArgumentException when the bundle has no roomId.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoCallGroupFragmentArgs(
            requireNotNull(bundle.getString("roomId")) { "Required argument \"roomId\" is missing" }
        )
    }
}
