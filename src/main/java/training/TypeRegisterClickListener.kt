/*
 * Sends a toolbar click to the type-register fragment's NavController. The fragment must be that
 * type, and other cases do nothing.
 */
package training

import android.view.View
import androidx.fragment.app.Fragment
import com.zalnerix.training.calendar.fragment.TypeRegisterSportActivityFragment

class TypeRegisterClickListener(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            // toolbar back
            0 -> (fragment as TypeRegisterSportActivityFragment).navController.navigateUp()
        }
    }
}
