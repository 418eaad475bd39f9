/*
 * Holds the already found views of the terms screen: the login button, the nested terms content
 * binding and the button row.
 */
package bindings

import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import databinding.TermsContentBinding

/** Binding of fragment_terms_conditions. */
class TermsConditionsBinding(
    private val rootView: ConstraintLayout,
    val btnLoginTermsConditions: Button,
    val content: TermsContentBinding,
    val linearLayoutButtons: LinearLayout
) : ViewBinding {
    /**
     * Narrows the root type to ConstraintLayout for callers.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
