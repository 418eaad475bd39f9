package observers

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/** Case 16: the cancellation of an external activity; leaves the screen on success, shows the error otherwise. */
class TermsNavigationObserver(private val fragment: Fragment, private val case: Int) : Observer<Result<Unit>> {
    override fun onChanged(value: Result<Unit>) {
        when (case) {
            16 -> with(fragment as ExternalActivityFragment) {
                value.onSuccess { if (!navController.navigateUp()) requireActivity().finish() }
                    .onFailure { Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show() }
            }
        }
    }
}
