/*
 * Inflates fragment_main_center and wraps its views; the root layout itself doubles as the
 * swipeMainCenter field.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.commonfunctions.ui.HeaderAssistant

class FragmentMainCenterBinding private constructor(
    val swipeMainCenter: SwipeRefreshLayout,
    val headerAssistantMainCenter: HeaderAssistant,
    val layoutContent: LinearLayout,
    val layoutContactMainCenter: LinearLayout,
    val tvCenterContact: TextView,
    val gridviewMainCenter: GridView,
    val frameLoading: FrameLayout
) : ViewBinding {

    override fun getRoot(): SwipeRefreshLayout = swipeMainCenter

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainCenterBinding {
            // The cast needs the layout's root to be a SwipeRefreshLayout, otherwise inflate
            // throws ClassCastException. No parent is given, so the root's layout_ attributes are
            // dropped.
            val root = inflater.inflate(R.layout.fragment_main_center, null, false) as SwipeRefreshLayout
            // The root is passed as swipeMainCenter and each child is looked up by id here, so
            // getRoot and the refresh layout are the same view.
            return FragmentMainCenterBinding(
                root,
                root.findViewById(R.id.header_assistant_main_center),
                root.findViewById(R.id.layout_content),
                root.findViewById(R.id.layout_contact_main_center),
                root.findViewById(R.id.tv_center_contact),
                root.findViewById(R.id.gridview_main_center),
                root.findViewById(R.id.frame_loading)
            )
        }
    }
}
