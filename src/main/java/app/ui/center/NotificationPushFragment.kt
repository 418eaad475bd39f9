/*
 * Shows a notification's title, description and message in a full-screen dialog and, if needed,
 * reports it as read. The caller must set uiStateData before the view is created, because
 * onViewCreated closes the dialog when it is null. onCreateView builds the view binding by hand
 * and names the first missing view in the exception it throws. When the view is destroyed, the
 * listener inside the data is told that the dialog went away.
 */
package app.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent
import databinding.FragmentNotificationPushBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.NotificationPushViewModel

class NotificationPushFragment : DialogFragment() {
    companion object {
        const val DEFAULT_ARG = 0
    }

    lateinit var binding: FragmentNotificationPushBinding
    /**
     * Supplies the text, the optional notification ID, the read flag and the dismissal listener.
     * It is read in onViewCreated and again in onDestroyView.
     */
    var uiStateData: NotificationPushData? = null
    private val viewModel: NotificationPushViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        uiStateData?.let { data ->
            binding.toolbarComponent.toolbarBinding.backButton.setOnClickListener {
                dismiss()
            }
            binding.headerDoubleText.headerDoubleTextBinding.title.text = data.title
            binding.headerDoubleText.headerDoubleTextBinding.subtitle.text = data.description
            // A null ID skips the read call and only sets the message. For example, ID 7 with
            // isRead false triggers markAsRead(7), while ID 0 or a negative ID only sets the
            // message.
            data.notificationId?.let { notificationId ->
                if (notificationId > 0) {
                    // Only notifications that are not read yet are reported
                    if (!data.isRead) {
                        // Runs in the view model's scope, so the request is not cancelled when the
                        // dialog view is torn down.
                        viewModel.viewModelScope.launch {
                            viewModel.markAsRead(notificationId)
                        }
                    }
                }
                // The message is set in both branches, so the text appears whether or not an ID is
                // present.
                binding.tvInfoMessage.text = data.message
            } ?: run {
                binding.tvInfoMessage.text = data.message
            }
        } ?: dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up in order: header, scroll view, progress bar, toolbar, info message.
        // missingId is moved forward before each lookup. If the toolbar is absent, missingId holds
        // R.id.toolbar_component when control falls through to the throw.
        val root: View = layoutInflater.inflate(R.layout.fragment_notification_push, null, false)
        var missingId = R.id.headerDoubleText
        val headerDoubleText =
            ViewBindings.findChildViewById<HeaderDoubleText>(root, R.id.headerDoubleText)
        if (headerDoubleText != null) {
            missingId = R.id.nestedScrollView
            val nestedScrollView =
                ViewBindings.findChildViewById<NestedScrollView>(root, R.id.nestedScrollView)
            if (nestedScrollView != null) {
                missingId = R.id.progressBar_loading
                val progressBarLoading =
                    ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar_loading)
                if (progressBarLoading != null) {
                    missingId = R.id.toolbar_component
                    val toolbarComponent =
                        ViewBindings.findChildViewById<ToolbarComponent>(root, R.id.toolbar_component)
                    if (toolbarComponent != null) {
                        missingId = R.id.tv_info_message
                        val tvInfoMessage =
                            ViewBindings.findChildViewById<TextView>(root, R.id.tv_info_message)
                        if (tvInfoMessage != null) {
                            // Casting root to CoordinatorLayout throws ClassCastException if the
                            // layout's top view is of another type.
                            binding = FragmentNotificationPushBinding(
                                root as CoordinatorLayout,
                                headerDoubleText,
                                nestedScrollView,
                                progressBarLoading,
                                toolbarComponent,
                                tvInfoMessage
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Runs on every view teardown, whether it follows the back button or a dismiss for other
        // reasons. It is skipped only when uiStateData or its listener is null.
        uiStateData?.listener?.onDismissed()
        super.onDestroyView()
    }
}
