/*
 * Shows a dialog with a title, a message, one action button and a cancel button, filled from the
 * FeeAndCreditsDialogData assigned to feeAndCreditsData before the view exists. onCreateView
 * checks the required child views one by one and either builds the binding or throws, naming the
 * first view that is absent. onViewCreated fills the texts and uses data.errorCode to decide
 * whether the single action button gets the credits text and listener or the fee ones. The chosen
 * listener goes to a parent MapsFragment when the parent is one, and every button dismisses the
 * dialog.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.uimodel.timetablebooking.FeeAndCreditsDialogData
import databinding.DataDownloadSettingsBinding

class FeeAndCreditsTwoButtonDialogFragment : DialogFragment() {

    /**
     * A plain field that is not saved with the fragment, so it is null after the system recreates
     * it, and onViewCreated then dismisses the dialog.
     */
    var feeAndCreditsData: FeeAndCreditsDialogData? = null
    /**
     * Set only by a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DataDownloadSettingsBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no data, nothing is wired and dismiss() runs.
        feeAndCreditsData?.let { data ->
            binding.dialogTitle.text = data.title
            binding.dialogMessage.text = data.message
            // Error 7033 offers the credits action, any other error the fee action
            if (data.errorCode == 7033) {
                // For example, errorCode 7033 labels btnAction with actionCredits, while a value
                // such as 0 takes the else branch and uses actionFee. A null label leaves the
                // layout's text in place.
                data.actionCredits?.let { action ->
                    binding.btnAction.text = action
                }
                // btnAction gets exactly one listener, so the branch taken decides which listener
                // from the data reaches the parent.
                binding.btnAction.setOnClickListener {
                    (parentFragment as? MapsFragment)?.handleActionCreditsDissmisBookingDialog(
                        actionClickListener = data.actionCreditsClickListener
                    )
                    dismiss()
                }
            } else {
                data.actionFee?.let { action ->
                    binding.btnAction.text = action
                }
                // If the parent is not a MapsFragment, the safe cast skips the handler call, but
                // dismiss() still runs.
                binding.btnAction.setOnClickListener {
                    (parentFragment as? MapsFragment)?.handleActionFeeDissmisBookingDialog(
                        actionClickListener = data.actionFeeClickListener
                    )
                    dismiss()
                }


            }

            binding.btnCancel.setOnClickListener {
                dismiss()
            }
        } ?: run {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps do not close the dialog; it closes through its buttons or an
        // explicit dismiss().
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fee_and_credits_dialog_with_two_button, null, false)
        // id tracks the view being looked up, so the exception names the first missing one; if
        // btn_cancel is absent, the message names btn_cancel.
        var id = R.id.btn_action
        val btnAction = ViewBindings.findChildViewById<TextView>(view, R.id.btn_action)
        if (btnAction != null) {
            id = R.id.btn_cancel
            val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btn_cancel)
            if (btnCancel != null) {
                id = R.id.dialog_message
                val dialogMessage = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_message)
                if (dialogMessage != null) {
                    id = R.id.dialog_title
                    val dialogTitle = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_title)
                    if (dialogTitle != null) {
                        id = R.id.linearLayout2
                        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(
                            view,
                            R.id.linearLayout2
                        )
                        if (linearLayout != null) {
                            // The root is cast to ConstraintLayout here, so a root of any other
                            // type throws ClassCastException rather than the NullPointerException
                            // below.
                            binding = DataDownloadSettingsBinding(
                                view as ConstraintLayout,
                                btnAction,
                                btnCancel,
                                dialogMessage,
                                dialogTitle,
                                linearLayout
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the resource name turns the numeric id into a readable
        // one for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
