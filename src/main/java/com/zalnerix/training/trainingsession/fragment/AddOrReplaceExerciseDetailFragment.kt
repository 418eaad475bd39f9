/*
 * Shows one exercise taken from the navigation arguments and lets the user add it to, or replace
 * it in, the training session shared by the hosting activity. onCreateView looks up every required
 * child view and fails fast if any is missing, then builds the binding. onViewCreated fills the
 * player, texts and muscle icon, and wires the back and action buttons. The action button passes
 * mode and exercise to the shared TrainingSessionViewModel, whose loading LiveData toggles the
 * overlay. onPause stops playback, and onDestroyView detaches the observer and releases the
 * player, so binding must be set before any of these run.
 */
package com.zalnerix.training.trainingsession.fragment

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.PlayerExerciseComponent
import databinding.FragmentAddOrReplaceExerciseDetailBinding
import exercises.AddOrReplaceExerciseDetailFragmentArgs
import exercises.GroupMuscleDrawables
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import session.TrainingSessionViewModel

class AddOrReplaceExerciseDetailFragment : Fragment() {


    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException, and loadingObserver, onPause and onDestroyView all
     * read it.
     */
    lateinit var binding: FragmentAddOrReplaceExerciseDetailBinding


    /**
     * Koin's sharedViewModel scopes the instance to the hosting activity, so other fragments of
     * that activity see the same session state and loading flag.
     */
    val sessionViewModel: TrainingSessionViewModel by sharedViewModel()
    /**
     * navArgs reads the fragment's arguments bundle lazily, on first access.
     */
    val args by navArgs<AddOrReplaceExerciseDetailFragmentArgs>()


    /**
     * Kept in a field so that onDestroyView can remove this same instance; true shows the loading overlay,
     * false removes it from layout.
     */
    val loadingObserver = Observer<Boolean> { loading ->
        binding.frameLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * args.mode equal to this shows the add label; any other value shows the replace label.
         * The raw mode goes to the view model either way.
         */
        const val DEFAULT_VALUE = 0
    }

//region <<--LIFE CYCLE-->>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The layout root must be a CoordinatorLayout, or the cast
        // below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.fragment_add_or_replace_exercise_detail, null, false)

        // every required child view must be present, else fail on the first missing one
        val btnAddOrReplace = ViewBindings.findChildViewById<Button>(view, R.id.btn_add_or_replace)
            ?: throw missingView(view, R.id.btn_add_or_replace)
        val frameLoading = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_loading)
            ?: throw missingView(view, R.id.frame_loading)
        val ivGroupMuscle = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_group_muscle)
            ?: throw missingView(view, R.id.iv_group_muscle)
        // The result is discarded because the binding constructor takes no parameter for this
        // view. The lookup only enforces that it exists.
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_button_add_or_replace)
            ?: throw missingView(view, R.id.layout_button_add_or_replace)
        val lyGroupMucle = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ly_group_mucle)
            ?: throw missingView(view, R.id.ly_group_mucle)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.ly_info_group_muscle)
            ?: throw missingView(view, R.id.ly_info_group_muscle)
        val playerComponent = ViewBindings.findChildViewById<PlayerExerciseComponent>(view, R.id.player_component)
            ?: throw missingView(view, R.id.player_component)
        ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar_loading)
            ?: throw missingView(view, R.id.progressBar_loading)
        val toolbarComponent = ViewBindings.findChildViewById<ToolbarComponent>(view, R.id.toolbar_component)
            ?: throw missingView(view, R.id.toolbar_component)
        val tvDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tv_description)
            ?: throw missingView(view, R.id.tv_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_description_title)
            ?: throw missingView(view, R.id.tv_description_title)
        val tvExerciseDetailsTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_exercise_details_title)
            ?: throw missingView(view, R.id.tv_exercise_details_title)
        val tvGroupMuscle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_group_muscle)
            ?: throw missingView(view, R.id.tv_group_muscle)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_group_muscle_label_title)
            ?: throw missingView(view, R.id.tv_group_muscle_label_title)
        val tvGroupMuscleTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_group_muscle_title)
            ?: throw missingView(view, R.id.tv_group_muscle_title)

        val root = view as CoordinatorLayout
        // The arguments are positional, so their order must match the binding constructor's
        // parameter list.
        binding = FragmentAddOrReplaceExerciseDetailBinding(
            root,
            btnAddOrReplace,
            frameLoading,
            ivGroupMuscle,
            lyGroupMucle,
            playerComponent,
            toolbarComponent,
            tvDescription,
            tvExerciseDetailsTitle,
            tvGroupMuscle,
            tvGroupMuscleTitle
        )

        return root
    }

    /**
     * Returns the exception so the caller can throw it. The message carries the full resource name
     * of the missing id.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.playerComponent.loadImage(args.exercise.image.url, null)
        binding.playerComponent.setVideo(
            args.exercise.urlVideoCustom,
            args.exercise.urlVideo
        )


        binding.tvExerciseDetailsTitle.text = args.exercise.title
        // A null description falls back to the txt_not_description_exercise string.
        binding.tvDescription.text = args.exercise.description?: getString(R.string.txt_not_description_exercise)

        // For idTypeObjetive 6 the whole muscle-group block is hidden and its texts and icon are
        // left unset.
        if(args.exercise.idTypeObjetive == 6){
            binding.lyGroupMucle.visibility = View.GONE
        }else {

            binding.tvGroupMuscleTitle.text = args.exercise.groupMuscleSet
            binding.tvGroupMuscle.text = args.exercise.groupMuscle

            // LayerDrawable draws index 0 first, so the muscle icon sits on top of img_todos. If
            // idGroupMuscle has no map entry, both layers are img_todos.
            val arrLayer = arrayOf<Drawable?>(
                ContextCompat.getDrawable(requireContext(), R.drawable.img_todos),
                ContextCompat.getDrawable(
                    requireContext(),
                    GroupMuscleDrawables.muscleIconsMap[args.exercise.idGroupMuscle] ?: R.drawable.img_todos
                )
            )

            val layerDrawable = LayerDrawable(arrLayer)
            binding.ivGroupMuscle.setImageDrawable(layerDrawable)

            // Set explicitly, so the block shows regardless of the layout's default visibility.
            binding.lyGroupMucle.visibility = View.VISIBLE
        }
        // observe the session view model while the view exists
        sessionViewModel.loading.observe(
            viewLifecycleOwner,
            loadingObserver
        )

        // Routes the toolbar back button to the activity's back handling, the same path as the
        // system back key.
        binding.toolbarComponent.toolbarBinding.backButton.setOnClickListener {
            @Suppress("DEPRECATION")
            requireActivity().onBackPressed()
        }

        // setup button text
        binding.btnAddOrReplace.text = if (args.mode == DEFAULT_VALUE)
            // For example, mode 0 gives txt_btn_add and mode 1 gives btn_txt_replace.
            getString(R.string.txt_btn_add) else getString(R.string.btn_txt_replace)

        // set click to button add or replace
        binding.btnAddOrReplace.setOnClickListener {
            // Every tap sends a request. What happens next, and the loading overlay, are driven by
            // the view model.
            sessionViewModel.addOrReplaceExercise(args.mode, args.exercise)
        }
    }



    override fun onPause() {

        // This only stops playback; the player is released in onDestroyView.
        binding.playerComponent.player.setPlayWhenReady(false)

        super.onPause()
    }

    override fun onDestroyView() {

        sessionViewModel.loading.removeObserver(loadingObserver)

        // Released before super.onDestroyView, while the binding still references the player.
        binding.playerComponent.release()

        super.onDestroyView()
    }
    //endregion
}
