/*
 * Shows a loading dialog that cannot be cancelled, with a progress bar and a message view in a
 * white style. While it is shown, the window's status bar is white, and it turns gray when the
 * view is destroyed. onCreateView checks the two required child views and builds the binding from
 * the LinearLayout root, or throws naming the first view that is absent. After that, onViewCreated
 * and onDestroyView only adjust the window.
 */
package app.ui.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import databinding.TermsConditionsBinding

class LoadingMessageDialogFragment : DialogFragment() {

    /**
     * Public, and the only path to the message view; this class sets no text on it itself.
     */
    lateinit var binding: TermsConditionsBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag goes on before the colour because the window paints statusBarColor only while
        // the flag is set. A null dialog or window turns every step here into a no-op.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // From API 23 (M), the two-argument getColor with a null theme is used; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(
                R.color.white,
                null
            )
        } else {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogLoadingStyle_White)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.dialog_loading_message_layout, null, false)
        // The cast comes right after inflation, so a root that is not a LinearLayout fails with
        // ClassCastException before any lookup.
        val layout = view as LinearLayout
        var id = R.id.progressBar_loading
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar_loading)
        if (progressBar != null) {
            id = R.id.tv_message_loading
            val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_message_loading)
            if (messageView != null) {
                // layout is passed twice: once as the binding's root and once as a separate view
                // field.
                binding = TermsConditionsBinding(layout, layout, progressBar, messageView)
                return binding.root
            }
        }
        // Reached only when one of the two lookups returned null; id names the view that was
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView(), while the dialog and its window can still be reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the white set in onViewCreated with gray, before the superclass call.
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        }
        super.onDestroyView()
    }

    interface LoadingDialogListener {
        fun onCancel()
        fun onConfirm()
        fun onMessage(message: String)
    }
}
