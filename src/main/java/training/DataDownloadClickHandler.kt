/*
 * Dispatches a click by the case number fixed at construction, casting the held fragment to the
 * screen that case belongs to, so the fragment must be that type or the cast throws. Any other
 * case does nothing.
 */
package training

import android.view.View
import androidx.fragment.app.Fragment
import com.zalnerix.training.calendar.fragment.RegisterActivityLogsInCalendarFragment
import com.zalnerix.training.calendar.fragment.TypeRegisterSportActivityFragment

class DataDownloadClickHandler(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            // register the selection in the calendar
            18 -> (fragment as RegisterActivityLogsInCalendarFragment).registerViewModel.registerInCalendar()
            // choose sport center classes
            19 -> with(fragment as TypeRegisterSportActivityFragment) {
                selectedId = TypeRegisterSportActivityFragment.DEFAULT_ZERO
                binding.btnActivitySelect.radioTitle.isChecked = true
                binding.btnSportSelect.radioTitle.isChecked = false
                // Runs after the selection and both radios are set, so it sees the new state.
                updateContinueButton()
            }
        }
    }
}
