/*
 * Inflates the data download settings layout and finds its toolbar and send button once, at
 * construction. inflate is the only way to create one.
 */
package downloadbinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

class DataDownloadSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val sendButton: View = rootView.findViewById(R.id.send_button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated without a parent, so the caller attaches the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DataDownloadSettingsBinding(inflater.inflate(R.layout.data_download_settings, null, false))
    }
}
