/*
 * Holds the already found views of the e-mail verification screen. The caller passes each view in,
 * so nothing is looked up here.
 */
package bindings

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.ui.TrainigymLabel

/** Binding of fragment_verify_email. */
class VerifyEmailBinding(
    private val rootView: ConstraintLayout,
    val resendButton: TextView,
    val verifyButton: Button,
    val header: HeaderDoubleText,
    val toolbar: ToolbarComponent,
    val tvTitleLabel: TrainigymLabel,
    val tvVerifyEmailMsg: TextView
) : ViewBinding {
    /**
     * This is a covariant override, so callers get the ConstraintLayout root without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
