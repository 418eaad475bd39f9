package app.ui.dialogs

import androidx.fragment.app.Fragment

/** Host of FeeAndCreditsTwoButtonDialogFragment: each handler hands the click on to its listener. */
class MapsFragment : Fragment() {

    fun handleActionCreditsDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }

    fun handleActionFeeDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }
}
