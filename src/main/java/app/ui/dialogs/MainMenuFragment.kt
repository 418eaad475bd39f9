package app.ui.dialogs

import androidx.fragment.app.Fragment

/** Host of InfoDialogFragment: the finish click is handed on to the dialog data's listener. */
class MainMenuFragment : Fragment() {

    fun handleInfoFinish(onFinishClickListener: InfoDialogFragment.InfoDialogListener?) {
        onFinishClickListener?.onFinish()
    }
}
