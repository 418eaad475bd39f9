/*
 * Handles the sport option's click. Case 14 stores SPORT as the fragment's selection, checks the
 * sport radio and unchecks the activity radio so only one stays checked, then refreshes the
 * continue button. Other cases are ignored.
 */
package training

import android.view.View
import androidx.fragment.app.Fragment
import com.zalnerix.training.calendar.fragment.TypeRegisterSportActivityFragment

class DataDownloadClickListener(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            // choose sport
            14 -> with(fragment as TypeRegisterSportActivityFragment) {
                selectedId = SPORT
                binding.btnSportSelect.radioTitle.isChecked = true
                binding.btnActivitySelect.radioTitle.isChecked = false
                updateContinueButton()
            }
        }
    }

    private companion object {
        const val SPORT = 13
    }
}
