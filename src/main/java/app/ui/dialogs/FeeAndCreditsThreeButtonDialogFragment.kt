/*
 * Shows a dialog with a title, a message and three buttons, filled from the
 * FeeAndCreditsDialogData that the caller assigns to feeAndCreditsData before the view is created.
 * onCreateView inflates the layout, checks each required child view in turn and either builds the
 * binding or throws, naming the first view it could not find. onViewCreated then reads the data
 * into that binding. Each action button passes one click listener from the data to a parent
 * TimeTableBookingFragment, when the parent is one, and every button ends by dismissing the
 * dialog.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.uimodel.timetablebooking.FeeAndCreditsDialogData
import databinding.FeeAndCreditsThreeButtonBinding

class FeeAndCreditsThreeButtonDialogFragment : DialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the view is created. It is a plain
     * field and not kept in the arguments bundle, so after the system recreates the fragment it is
     * null again and the dialog dismisses itself.
     */
    var feeAndCreditsData: FeeAndCreditsDialogData? = null
    /**
     * Assigned only when onCreateView completes; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FeeAndCreditsThreeButtonBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no data, no text or click listener is set and dismiss() runs instead.
        feeAndCreditsData?.let { data ->
            binding.dialogTitle.text = data.title
            binding.dialogMessage.text = data.message
            // When actionCredits is null, the button keeps the text from the layout, but its click
            // listener below is still set.
            data.actionCredits?.let { action ->
                binding.btnActionCredits.text = action
            }
            data.actionFee?.let { action ->
                binding.btnActionFee.text = action
            }

            // The listener comes from the captured data, so reassigning feeAndCreditsData later
            // does not change it. If the parent is not a TimeTableBookingFragment, the safe cast
            // yields null, the handler call is skipped and the dialog still closes.
            binding.btnActionCredits.setOnClickListener {
                (parentFragment as? TimeTableBookingFragment)?.handleActionFeeDissmisBookingDialog(
                    actionClickListener = data.actionCreditsClickListener
                )
                dismiss()
            }

            // Same pattern as the credits button, here handing over actionFeeClickListener.
            binding.btnActionFee.setOnClickListener {
                (parentFragment as? TimeTableBookingFragment)?.handleActionCreditsDissmisBookingDialog(
                    actionClickListener = data.actionFeeClickListener

                )
                dismiss()

            }
            // Cancel only closes the dialog and sends nothing to the parent.
            binding.btnCancel.setOnClickListener {
                dismiss()
            }
        } ?: run {
            dismiss()
        }
    }

    /**
     * isCancelable = false turns off closing by back press or an outside tap, so the dialog closes
     * through the buttons or a dismiss() call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fee_and_credits_dialog_with_three_button, null, false)
        // id is set just before each lookup, so it always holds the id of the view being checked.
        // For example, if btn_actionFee is absent, id has just become R.id.btn_actionFee and the
        // exception names that resource.
        var id = R.id.btn_actionCredits
        val btnActionCredits = ViewBindings.findChildViewById<TextView>(view, R.id.btn_actionCredits)
        if (btnActionCredits != null) {
            id = R.id.btn_actionFee
            val btnActionFee = ViewBindings.findChildViewById<TextView>(view, R.id.btn_actionFee)
            if (btnActionFee != null) {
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
                            val linearLayout = ViewBindings.findChildViewById<RelativeLayout>(
                                view,
                                R.id.linearLayout2
                            )
                            if (linearLayout != null) {
                                id = R.id.separator
                                // The separator is required here even though onViewCreated never touches it.
                                val separator = ViewBindings.findChildViewById<View>(view, R.id.separator)
                                if (separator != null) {
                                    // The root must be a ConstraintLayout. binding is assigned
                                    // only on this path, so onViewCreated can use it after a normal return.
                                    binding = FeeAndCreditsThreeButtonBinding(
                                        view as ConstraintLayout,
                                        btnActionCredits,
                                        btnActionFee,
                                        btnCancel,
                                        dialogMessage,
                                        dialogTitle,
                                        linearLayout,
                                        separator
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:id/entry" form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
