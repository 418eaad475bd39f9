package observer

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zalnerix.chat.ui.fragments.ScheduledVideoCallFragment

/** Shows a screen's error message; case 5: a scheduled video call, whose spinner stops and button comes back. */
class VerifyEmailResultObserver(private val fragment: Fragment, private val typeError: Int) : Observer<String> {
    override fun onChanged(value: String) {
        when (typeError) {
            5 -> with((fragment as ScheduledVideoCallFragment).binding) {
                swipeScheduledVideocall.isRefreshing = false
                btnCancelScheduledVideocallReserved.visibility = View.VISIBLE
                Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_LONG).show()
            }
        }
    }
}
