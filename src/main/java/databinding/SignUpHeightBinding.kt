/*
 * Holds the height step's views: a cm input, plus a feet and inches pair grouped in
 * lyImperialHeight, each input with its TextInputLayout, along with the header, next button and
 * why-text. It only wraps views found by its creator.
 */
package databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalnerix.common.component.HeaderDoubleText

/** Binding of fragment_steps_height (the sign-up height step). */
class SignUpHeightBinding(
    private val rootView: ConstraintLayout,
    val btnLoginSignUpHeightNext: Button,
    val etLoginHeightFeet: TextInputEditText,
    val etLoginHeightInches: TextInputEditText,
    val etLoginHeightLayoutFeet: TextInputLayout,
    val etLoginHeightLayoutInches: TextInputLayout,
    val etLoginSignUpHeight: TextInputEditText,
    val etLoginSignUpHeightLayout: TextInputLayout,
    val header: HeaderDoubleText,
    val lyImperialHeight: LinearLayout,
    val tvLoginWhyNeedData: TextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given to the constructor.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
