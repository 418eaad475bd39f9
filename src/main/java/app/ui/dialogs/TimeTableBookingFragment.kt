package app.ui.dialogs

import androidx.fragment.app.Fragment

/** Host of FeeAndCreditsThreeButtonDialogFragment: each handler hands the click on to its listener. */
class TimeTableBookingFragment : Fragment() {

    fun handleActionCreditsDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }

    fun handleActionFeeDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }
}
