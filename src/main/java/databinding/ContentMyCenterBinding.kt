/*
 * Holds the views of the center selector content, which FragmentMyCentersBinding nests as
 * contentMyCenter. It is built from views found elsewhere and inflates nothing itself.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalnerix.commonfunctions.ui.HeaderAssistant

/** Binding of content_my_center (the contentMyCenter include). */
class ContentMyCenterBinding(
    private val rootView: CoordinatorLayout,
    val etSearchCenter: TextInputEditText,
    val etSearchCenterLayout: TextInputLayout,
    val headerAssistantMyCenters: HeaderAssistant,
    val listSelectorMyCenter: RecyclerView,
    val lySearchCenter: LinearLayout,
    val tvDescriptionSelectorCenter: TextView,
    val tvNotCentersWhenFiltering: TextView
) : ViewBinding {
    /**
     * The root is the CoordinatorLayout passed in, typed exactly so callers need no cast.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
