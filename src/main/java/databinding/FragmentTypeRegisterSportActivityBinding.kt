/*
 * Inflates the activity-or-sport choice screen and wraps its two included option rows in
 * RadioOptionBinding, so each row exposes its radio button and the clickable row itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

class FragmentTypeRegisterSportActivityBinding(
    private val rootView: View,
    val toolbarComponent: ToolbarComponent,
    val btnActivitySelect: RadioOptionBinding,
    val btnSportSelect: RadioOptionBinding,
    val btnTypeActivityRegister: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentTypeRegisterSportActivityBinding {
            val root = inflater.inflate(R.layout.fragment_type_register_sport_activity, null, false)
            // Each included row is looked up by its include id, and bind then finds radio_title
            // inside it. Both rows share that inner id, so each must be searched from its own
            // root.
            return FragmentTypeRegisterSportActivityBinding(
                root,
                root.findViewById(R.id.toolbar_component),
                RadioOptionBinding.bind(root.findViewById(R.id.btn_activity_select)),
                RadioOptionBinding.bind(root.findViewById(R.id.btn_sport_select)),
                root.findViewById(R.id.btn_type_activity_register)
            )
        }
    }
}

/** An included option: the whole row (radioDescription) is clicked, the radio button shows the choice. */
class RadioOptionBinding(
    private val rootView: View,
    val radioTitle: RadioButton,
    val radioDescription: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = RadioOptionBinding(view, view.findViewById(R.id.radio_title), view)
    }
}
