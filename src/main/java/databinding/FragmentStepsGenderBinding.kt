/*
 * Inflates the gender step and holds its header, female and male buttons, toolbar and info text.
 * inflate works like the birthdate step's, adding the root to parent by hand only when
 * attachToParent is true.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/** Binding of fragment_steps_gender. */
class FragmentStepsGenderBinding private constructor(
    private val rootView: LinearLayout,
    val header: HeaderDoubleText,
    val btnFemale: Button,
    val btnMale: Button,
    val toolbar: ToolbarComponent,
    val infoNeedGender: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStepsGenderBinding {
            // parent supplies layout params, but attach is false here, so the returned view is the
            // LinearLayout root, not the parent. The cast fails if the layout's root is another
            // type.
            val root = inflater.inflate(R.layout.fragment_steps_gender, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return FragmentStepsGenderBinding(
                root,
                root.findViewById(R.id.header_component),
                root.findViewById(R.id.btn_female),
                root.findViewById(R.id.btn_male),
                root.findViewById(R.id.toolbar_component),
                root.findViewById(R.id.tv_info_need_gender)
            )
        }
    }
}
