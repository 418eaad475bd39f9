/*
 * Groups the toolbar, header and acceptance checkbox found under an inflated view, so the screen
 * reaches them as typed properties.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/** Binding of terms_content (the terms screen's included content). */
class TermsContentBinding(
    private val rootView: View,
    val toolbar: ToolbarComponent,
    val header: HeaderDoubleText,
    val acceptCheckbox: CheckBox
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static for Java callers. findViewById returns null for an id absent under view, and
         * passing that to a non-null parameter makes construction throw.
         */
        @JvmStatic
        fun bind(view: View) = TermsContentBinding(
            view,
            view.findViewById(R.id.toolbar_component),
            view.findViewById(R.id.header_component),
            view.findViewById(R.id.cb_accept_terms)
        )
    }
}
