/*
 * Inflates dialog_result and fills it from a ResultData set before the view is created. The first
 * button closes the dialog and then calls the data's optional listener. The second button only
 * closes it and is shown just for the DOUBLE_BUTTON_TEXT type.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen

/** A result or warning with one or two buttons, as [resultData] describes. */
class ResultDialog : DialogFragment() {

    var resultData: ResultData? = null

    /**
     * Called for the first button after dismiss has been requested.
     */
    interface OnButtonListener {
        fun onFirstButtonClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The data is not kept across recreation; a recreated dialog has nothing to show.
        val data = resultData ?: return dismiss()
        view.findViewById<TextView>(R.id.tv_result_title).text = data.title
        view.findViewById<TextView>(R.id.tv_result_subtitle).apply {
            text = data.subtitle
            // Only WARNING recolors the subtitle; other levels keep the layout's color.
            if (data.level == LevelResultScreen.WARNING) {
                setTextColor(ContextCompat.getColor(context, R.color.background_booking_button_cancel))
            }
        }
        view.findViewById<TextView>(R.id.tv_result_text1).text = data.text1
        view.findViewById<Button>(R.id.btn_result_first).apply {
            text = data.textButton1
            setOnClickListener {
                // Dismissal is requested before the listener runs, so the listener need not close
                // the dialog itself.
                dismiss()
                data.listener1?.onFirstButtonClick()
            }
        }
        view.findViewById<Button>(R.id.btn_result_second).apply {
            text = data.textButton2
            // Any other type sets GONE, leaving a single-button dialog with no gap where the
            // hidden button was.
            isVisible = data.type == TypeResultScreen.DOUBLE_BUTTON_TEXT
            setOnClickListener { dismiss() }
        }
    }
}
