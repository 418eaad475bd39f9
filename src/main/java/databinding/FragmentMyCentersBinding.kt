/*
 * Holds the my-centers screen views, including contentMyCenter, a nested binding with its own
 * root. It only wraps views its creator found.
 */
package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of fragment_my_centers. */
class FragmentMyCentersBinding(
    private val rootView: ConstraintLayout,
    val btSelectMyCenter: Button,
    val contentMyCenter: ContentMyCenterBinding,
    val frameLoading: FrameLayout,
    val layoutButtons: LinearLayout,
    val progressBarLoading: ProgressBar
) : ViewBinding {
    /**
     * Returns the outer ConstraintLayout, not the nested content's root.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
