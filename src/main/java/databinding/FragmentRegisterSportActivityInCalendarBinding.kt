/*
 * Inflates the register-in-calendar layout and holds its list, loading views and register button.
 * frameLoading and progressBarLoading are typed as plain View. The public constructor also lets a
 * caller wrap views it found itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R

class FragmentRegisterSportActivityInCalendarBinding(
    private val rootView: View,
    val recyclerSportActivityInCalendar: RecyclerView,
    val frameLoading: View,
    val progressBarLoading: View,
    val btnRegisterInCalendar: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentRegisterSportActivityInCalendarBinding {
            // No parent is given, so the root's layout_ attributes are dropped; the views are then
            // found by id under that root.
            val root = inflater.inflate(R.layout.fragment_register_sport_activity_in_calendar, null, false)
            return FragmentRegisterSportActivityInCalendarBinding(
                root,
                root.findViewById(R.id.recycler_sport_activity_in_calendar),
                root.findViewById(R.id.frame_loading),
                root.findViewById(R.id.progressBar_loading),
                root.findViewById(R.id.btn_register_in_calendar)
            )
        }
    }
}
