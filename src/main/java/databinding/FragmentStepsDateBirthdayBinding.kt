/*
 * Inflates the birthdate step and holds its header, date input and that input's layout, next
 * button and why-text. inflate attaches the root to the given parent only when asked.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText

/** Binding of fragment_steps_date_birthday. */
class FragmentStepsDateBirthdayBinding private constructor(
    private val rootView: LinearLayout,
    val header: HeaderDoubleText,
    val inputBirthdate: TextInputEditText,
    val inputLayout: TextInputLayout,
    val nextButton: Button,
    val whyNeedData: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStepsDateBirthdayBinding {
            // Inflating against parent without attaching gives the root layout params from that
            // parent but returns the root itself, which the LinearLayout cast needs; inflating
            // with attach set to true would return the parent instead.
            val root = inflater.inflate(R.layout.fragment_steps_date_birthday, parent, false) as LinearLayout
            // With attachToParent true but a null parent, nothing is added.
            if (attachToParent) parent?.addView(root)
            return FragmentStepsDateBirthdayBinding(
                root,
                root.findViewById(R.id.header_component),
                root.findViewById(R.id.input_birthdate),
                root.findViewById(R.id.input_layout_birthdate),
                root.findViewById(R.id.btn_next_birthdate),
                root.findViewById(R.id.tv_why_need_data)
            )
        }
    }
}
