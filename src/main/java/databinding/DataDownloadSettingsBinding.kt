/*
 * Holds the title, the message and the action and cancel buttons of a two-button dialog, as given
 * by whoever found them. linearLayout2 is accepted but not stored.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of fee_and_credits_dialog_with_two_button. */
@Suppress("UNUSED_PARAMETER")
class DataDownloadSettingsBinding(
    private val rootView: ConstraintLayout,
    val btnAction: TextView,
    val btnCancel: TextView,
    val dialogMessage: TextView,
    val dialogTitle: TextView,
    linearLayout2: LinearLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
