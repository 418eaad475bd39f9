/*
 * Holds the push notification screen's header, scroll view, loading bar, toolbar and info message,
 * as given by whoever built it. getRoot returns the CoordinatorLayout passed in.
 */
package databinding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/** Binding of fragment_notification_push. */
class FragmentNotificationPushBinding(
    private val rootView: CoordinatorLayout,
    val headerDoubleText: HeaderDoubleText,
    val nestedScrollView: NestedScrollView,
    val progressBarLoading: ProgressBar,
    val toolbarComponent: ToolbarComponent,
    val tvInfoMessage: TextView
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
