/*
 * Wraps an already inflated notice settings view. bind finds the toolbar and the two switches by
 * id, typed as CompoundButton so that any switch or check box view fits.
 */
package databinding

import android.view.View
import android.widget.CompoundButton
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * bind is the only way in, and a missing id fails construction because the fields are non-null.
 */
class FragmentNotificationNoticesSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbarComponent: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val switchSettingsTermsConditionsPushEmail: CompoundButton =
        rootView.findViewById(R.id.switch_settings_terms_conditions_push_email)
    val switchReceivePoll: CompoundButton = rootView.findViewById(R.id.switch_receive_poll)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentNotificationNoticesSettingsBinding(view)
    }
}
