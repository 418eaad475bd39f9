/*
 * Wraps views the caller has already found: a root and inner LinearLayout, a progress bar and a
 * message text. No bind or inflate factory exists.
 */
package databinding

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of dialog_loading_message_layout (the loading dialog with a message). */
class TermsConditionsBinding(
    private val rootView: LinearLayout,
    val layoutLoadingMessage: LinearLayout,
    val progressBarLoading: ProgressBar,
    val tvMessageLoading: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
