package app.ui.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R

/**
 * Blocking loading overlay with a semi-transparent status bar; the layout must contain
 * progressBar_loading.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // statusBarColor only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag
        // goes on first. If the dialog or its window is null, both steps do nothing.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The two-argument getColor is used only from API 23 (M); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(
                R.color.white_semi_transparent,
                null
            )
        } else {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white_semi_transparent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogLoadingStyle_SemiTransparent)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.dialog_loading_layout, null, false)
        // Only the progress bar is checked. Any other child may be absent without an error.
        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar_loading) == null) {
            val resourceName = view.resources.getResourceName(R.id.progressBar_loading)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        return view as ConstraintLayout
    }

    override fun onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Swaps the semi-transparent colour set in onViewCreated for gray before the superclass
            // call runs.
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // super.onPause() runs even when not added; dismiss() is called only when added.
        super.onPause()
        if (isAdded) {
            dismiss()
        }
    }
}
