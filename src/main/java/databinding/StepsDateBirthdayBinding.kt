/*
 * Inflates fragment_diet_lopd and holds its text, header, accept and cancel buttons, toolbar and
 * loading frame. Only inflate creates it.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/** Binding of the diet privacy-consent (LOPD) screen, layout fragment_diet_lopd. */
class StepsDateBirthdayBinding private constructor(
    private val rootView: FrameLayout,
    val frameLoading: FrameLayout,
    val tvDietLopdText: TextView,
    val headerComponent: HeaderDoubleText,
    val btnDietLopdAccept: Button,
    val btnDietLopdCancel: Button,
    val toolbarComponent: ToolbarComponent
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): StepsDateBirthdayBinding {
            // The root must be a FrameLayout for this cast to succeed. No parent is given, so the
            // root's layout_ attributes are dropped.
            val root = inflater.inflate(R.layout.fragment_diet_lopd, null, false) as FrameLayout
            // frameLoading is a child found by id, distinct from the root FrameLayout that getRoot
            // returns.
            return StepsDateBirthdayBinding(
                root,
                root.findViewById(R.id.frame_loading),
                root.findViewById(R.id.tv_diet_lopd_text),
                root.findViewById(R.id.header_component),
                root.findViewById(R.id.btn_diet_lopd_accept),
                root.findViewById(R.id.btn_diet_lopd_cancel),
                root.findViewById(R.id.toolbar_component)
            )
        }
    }
}
