/*
 * Inflates the external_activity layout and exposes its toolbar, refresh layout, image, title,
 * four text rows, cancel button and loading frame as typed fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * The constructor is private, so instances come only from inflate. Each property runs findViewById
 * once at construction, and an id missing from the layout makes construction fail, since the
 * fields are non-null.
 */
class ExternalActivityBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbarComponent: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val swipeExternalActivity: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_external_activity)
    val layoutContent: View = rootView.findViewById(R.id.layout_content)
    val imageExternalActivity: ImageView = rootView.findViewById(R.id.image_external_activity)
    val ivExternalActivityCredits: ImageView = rootView.findViewById(R.id.iv_external_activity_credits)
    val tabLayoutTabsFragment: TabLayout = rootView.findViewById(R.id.tab_layout_tabs_fragment)
    val tvExternalActivityTitle: TextView = rootView.findViewById(R.id.tv_external_activity_title)
    val tvExternalActivityRow1: TextView = rootView.findViewById(R.id.tv_external_activity_row1)
    val tvExternalActivityRow2: TextView = rootView.findViewById(R.id.tv_external_activity_row2)
    val tvExternalActivityRow3: TextView = rootView.findViewById(R.id.tv_external_activity_row3)
    val tvExternalActivityRow4: TextView = rootView.findViewById(R.id.tv_external_activity_row4)
    val btnCancelExternalActivity: Button = rootView.findViewById(R.id.btn_cancel_external_activity)
    val frameLoading: View = rootView.findViewById(R.id.frame_loading)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so the XML root's layout_ attributes are dropped; the container
         * the root is added to supplies its layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ExternalActivityBinding(inflater.inflate(R.layout.external_activity, null, false))
    }
}
