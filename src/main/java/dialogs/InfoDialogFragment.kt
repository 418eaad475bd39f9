/*
 * Shows an alert dialog with a title, a message and one accept button that calls the listener in
 * InfoDialogParams. The params must be set before the dialog is created; without them the default
 * dialog is built and dismissed at once.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

interface InfoDialogListener {
    fun clickAccept()
}

data class InfoDialogParams(
    val title: String,
    val message: String,
    val accept: String,
    val infoDialogListener: InfoDialogListener
)

class InfoDialogFragment : DialogFragment() {

    /**
     * Read only in onCreateDialog, so later changes do not reach a dialog already shown.
     */
    var infoDialogParams: InfoDialogParams? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain field: after recreation the params are gone, so the dialog closes.
        val params = infoDialogParams
            ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setTitle(params.title)
            .setMessage(params.message)
            .setPositiveButton(params.accept) { _, _ -> params.infoDialogListener.clickAccept() }
            .create()
    }
}
