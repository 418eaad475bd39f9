/*
 * Holds the exercise detail screen's views as passed in by its creator. They include a
 * PlayerExerciseComponent, whose player the screen's owner must release.
 */
package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.PlayerExerciseComponent

class FragmentAddOrReplaceExerciseDetailBinding(
    private val rootView: CoordinatorLayout,
    val btnAddOrReplace: Button,
    val frameLoading: FrameLayout,
    val ivGroupMuscle: ImageView,
    val lyGroupMucle: LinearLayout,
    val playerComponent: PlayerExerciseComponent,
    val toolbarComponent: ToolbarComponent,
    val tvDescription: TextView,
    val tvExerciseDetailsTitle: TextView,
    val tvGroupMuscle: TextView,
    val tvGroupMuscleTitle: TextView
) : ViewBinding {
    /**
     * The return type is inferred from rootView, so it is CoordinatorLayout, not plain View.
     */
    override fun getRoot() = rootView
}
