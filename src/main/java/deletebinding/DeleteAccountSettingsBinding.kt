/*
 * Inflates the delete-account settings layout and looks up its toolbar, texts, button area, delete
 * button and loading views once, during construction. The private constructor leaves inflate as
 * the only entry, so every instance owns its freshly inflated root.
 */
package deletebinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

class DeleteAccountSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val titleText: TextView = rootView.findViewById(R.id.title_text)
    val messageText: TextView = rootView.findViewById(R.id.message_text)
    val buttonLayout: View = rootView.findViewById(R.id.button_layout)
    val deleteButton: View = rootView.findViewById(R.id.delete_button)
    val frameLoading: View = rootView.findViewById(R.id.frame_loading)
    val progressBarLoading: View = rootView.findViewById(R.id.progress_bar_loading)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses a null parent with attachToRoot false, so the root's layout parameters from the XML
         * are dropped and the caller adds the root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DeleteAccountSettingsBinding(inflater.inflate(R.layout.delete_account_settings, null, false))
    }
}
