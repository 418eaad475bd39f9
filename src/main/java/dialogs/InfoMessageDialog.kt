/*
 * Builds an alert dialog from InfoDialogData with an optional title, a message and one positive
 * button whose tap calls the data's listener.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

abstract class DialogButtonListener {
    abstract fun onClick()
}

data class InfoDialogData(
    val title: String?,
    val message: String,
    val btnPositiveText: String,
    val btnPositiveClick: DialogButtonListener
)

class InfoMessageDialog : DialogFragment() {

    var data: InfoDialogData? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Copied once at creation. If data is null, the builder receives a null title, message and
        // button text, and the click does nothing.
        val info = data
        return AlertDialog.Builder(requireContext())
            .setTitle(info?.title)
            .setMessage(info?.message)
            .setPositiveButton(info?.btnPositiveText) { _, _ -> info?.btnPositiveClick?.onClick() }
            .create()
    }
}
