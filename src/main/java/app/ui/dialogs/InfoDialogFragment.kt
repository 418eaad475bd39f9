/*
 * Shows an information dialog whose header title, subtitle, message and button text come from the
 * InfoDataModel assigned to infoData before the view is created. onCreateView looks up each
 * required child view, throws naming the first one that is absent, and otherwise builds the
 * binding that onViewCreated fills. The toolbar back button always closes the dialog. The finish
 * button hands data.dialogListener to a parent MainMenuFragment, when the parent is one, and then
 * closes the dialog. Unlike the fee dialogs, this one stays cancelable and applies its own theme
 * in onCreate.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.entities.uimodel.commons.InfoDataModel
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.ui.TrainigymLabel
import databinding.VerifyEmailBinding

class InfoDialogFragment : DialogFragment() {

    /**
     * A plain field that is not restored when the system recreates the fragment; after that it is
     * null and the dialog dismisses itself once the view exists.
     */
    var infoData: InfoDataModel? = null
    /**
     * Assigned only on the successful path of onCreateView; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VerifyEmailBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set outside the let block, so the back icon works on both the data and the no-data path.
        binding.toolbarComponent.toolbarBinding.backButton.setOnClickListener {
            dismiss()
        }

        // Each optional field is applied only when it is non-null; a null field leaves the
        // layout's default text in its view.
        infoData?.let { data ->
            data.title?.let { title ->
                binding.headerDoubleText.headerDoubleTextBinding.title.text = title
            }

            data.subtitle?.let { subtitle ->
                binding.headerDoubleText.headerDoubleTextBinding.subtitle.text = subtitle
            }

            data.message?.let { message ->
                binding.tvInfoMessage.text = message
            }

            data.textButton?.let { textButton ->
                binding.btnInfoFinish.text = textButton
            }

            // The finish listener is attached even when textButton is null. If the parent is not a
            // MainMenuFragment, the safe cast skips the handler call and the dialog still closes.
            binding.btnInfoFinish.setOnClickListener {
                (parentFragment as? MainMenuFragment)?.handleInfoFinish(
                    onFinishClickListener = data.dialogListener
                )
                dismiss()
            }

        } ?: run {
            // With no infoData, only the back icon is wired before dismiss() runs.
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, and onCreate comes before onCreateDialog
        // in the DialogFragment lifecycle.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_info, null, false)
        // id is updated before each lookup, so the exception names the first missing view.
        // nestedScrollView and trainigymLabel are required even though onViewCreated never uses them.
        var id = R.id.btn_info_finish
        val btnInfoFinish = ViewBindings.findChildViewById<Button>(view, R.id.btn_info_finish)
        if (btnInfoFinish != null) {
            id = R.id.headerDoubleText
            val headerDoubleText = ViewBindings.findChildViewById<HeaderDoubleText>(view, R.id.headerDoubleText)
            if (headerDoubleText != null) {
                id = R.id.nestedScrollView
                val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(
                    view,
                    R.id.nestedScrollView
                )
                if (nestedScrollView != null) {
                    id = R.id.toolbar_component
                    val toolbarComponent = ViewBindings.findChildViewById<ToolbarComponent>(
                        view,
                        R.id.toolbar_component
                    )
                    if (toolbarComponent != null) {
                        id = R.id.trainigymLabel
                        val trainigymLabel = ViewBindings.findChildViewById<TrainigymLabel>(
                            view,
                            R.id.trainigymLabel
                        )
                        if (trainigymLabel != null) {
                            id = R.id.tv_info_message
                            val tvInfoMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tv_info_message)
                            if (tvInfoMessage != null) {
                                // The root is cast to CoordinatorLayout here; any other root type
                                // throws ClassCastException instead of the NullPointerException at
                                // the end.
                                binding = VerifyEmailBinding(
                                    view as CoordinatorLayout,
                                    btnInfoFinish,
                                    headerDoubleText,
                                    nestedScrollView,
                                    toolbarComponent,
                                    trainigymLabel,
                                    tvInfoMessage
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the last id set, which is the
        // missing view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    interface InfoDialogListener {
        fun onFinish()
    }
}
