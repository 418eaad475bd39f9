/*
 * Holds an info screen's finish button, header, toolbar and message text under a CoordinatorLayout
 * root. The scroll view and label are accepted but not stored, so callers get no handle to them.
 * The suppression covers the unused-parameter warnings this causes.
 */
package databinding

import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.ui.TrainigymLabel

/** Binding of fragment_info (the info dialog). */
@Suppress("UNUSED_PARAMETER")
class VerifyEmailBinding(
    private val rootView: CoordinatorLayout,
    val btnInfoFinish: Button,
    val headerDoubleText: HeaderDoubleText,
    nestedScrollView: NestedScrollView,
    val toolbarComponent: ToolbarComponent,
    trainigymLabel: TrainigymLabel,
    val tvInfoMessage: TextView
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
