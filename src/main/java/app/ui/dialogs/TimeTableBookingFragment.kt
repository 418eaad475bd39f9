package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** Host of FeeAndCreditsThreeButtonDialogFragment: each handler hands the click on to its listener. */
class TimeTableBookingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context)

    fun handleActionCreditsDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }

    fun handleActionFeeDissmisBookingDialog(actionClickListener: (() -> Unit)?) {
        actionClickListener?.invoke()
    }
}
