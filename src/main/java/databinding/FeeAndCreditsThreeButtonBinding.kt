/*
 * Holds the title, the message and the credits, fee and cancel buttons of a three-button dialog.
 * linearLayout2 and separator are taken by the constructor but not stored, and getRoot returns the
 * ConstraintLayout.
 */
package databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of fee_and_credits_dialog_with_three_button. */
@Suppress("UNUSED_PARAMETER")
class FeeAndCreditsThreeButtonBinding(
    private val rootView: ConstraintLayout,
    val btnActionCredits: TextView,
    val btnActionFee: TextView,
    val btnCancel: TextView,
    val dialogMessage: TextView,
    val dialogTitle: TextView,
    linearLayout2: RelativeLayout,
    separator: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
