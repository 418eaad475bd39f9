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

    override fun F1(view: View) {
        // statusBarColor only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag
        // goes on first. If D0 or its window is null, both steps do nothing.
        D0?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The two-argument getColor is used only from API 23 (M); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            D0?.window?.statusBarColor = f1().getColor(
                R.color.white_semi_transparent,
                null
            )
        } else {
            D0?.window?.statusBarColor = f1().getColor(R.color.white_semi_transparent)
        }
    }

    override fun r1(savedInstanceState: Bundle?) {
        super.r1(savedInstanceState)
        b2(R.style.DialogLoadingStyle_SemiTransparent)
        a2(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = a1().inflate(R.layout.dialog_loading_layout, null, false)
        // Only the progress bar is checked. Any other child may be absent without an error.
        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar_loading) == null) {
            val resourceName = view.resources.getResourceName(R.id.progressBar_loading)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        return view as ConstraintLayout
    }

    override fun u1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Swaps the semi-transparent colour set in F1 for gray before the superclass call
            // runs.
            D0?.window?.statusBarColor = f1().getColor(R.color.gray, null)
        } else {
            D0?.window?.statusBarColor = f1().getColor(R.color.gray)
        }
        super.u1()
    }

    override fun y1() {
        // Y is set even when n1() is false; X1 is called only when n1() is true.
        Y = true
        if (n1()) {
            X1(false, false)
        }
    }
}
