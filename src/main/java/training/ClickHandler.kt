/*
 * For case 29, navigates from the register type screen to the registration logs, passing the
 * fragment's selectedId and its view model's isAddActivity. Other cases do nothing.
 */
package training

import android.view.View
import androidx.fragment.app.Fragment
import com.proyecto.dualprat.tg.R
import com.zalnerix.training.calendar.fragment.TypeRegisterSportActivityFragment

class ClickHandler(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            // continue to the registration list with the chosen type
            29 -> with(fragment as TypeRegisterSportActivityFragment) {
                // The cast throws if case 29 is used with another fragment.
                navController.navigate(
                    R.id.action_type_register_to_register_logs,
                    RegisterActivityArgs(selectedId, viewModel.isAddActivity).toBundle()
                )
            }
        }
    }
}
