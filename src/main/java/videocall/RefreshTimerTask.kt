package videocall

import com.zalnerix.chat.ui.fragments.ScheduledVideoCallFragment
import java.util.TimerTask

/** Re-renders the screen on the main thread, so the button turns into "access" at the start time. */
class RefreshTimerTask(private val fragment: ScheduledVideoCallFragment) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread { if (fragment.isResumed) fragment.renderVideoCall() }
    }
}
