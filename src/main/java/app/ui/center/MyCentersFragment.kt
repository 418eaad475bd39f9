/*
 * Shows a full-screen dialog where the user picks a center from a searchable list. onCreateView
 * builds the view binding by hand and throws with the name of the first missing view.
 * onViewCreated then wires the list, search field, header and select button, but only if a
 * listener was set beforehand; without one the dialog dismisses itself. Centers and the loading
 * flag come from MyCentersViewModel through two observers kept as fields. The fragment passes
 * itself to the adapter as its CenterSelectionCallback, and setSelectedCenter stores the value
 * that the select button checks.
 */
package app.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import databinding.ContentMyCenterBinding
import databinding.FragmentMyCentersBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import selector.CenterSelectionCallback
import selector.CenterSelectorAdapter
import viewmodel.MyCentersViewModel

class MyCentersFragment : DialogFragment(), CenterSelectionCallback {
    companion object {
        const val DEFAULT_ARG = 0
    }

    /**
     * Must be assigned before the view is created, because onViewCreated dismisses the dialog when
     * it is still null. The header's left button calls onBackPressed and the select button calls
     * onSearchCleared on it.
     */
    var listener: CenterSelectorListener? = null
    /**
     * Assigned only in onCreateView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMyCentersBinding
    /**
     * Renames the generated setter on the JVM, because a plain property setter would have the same
     * signature as the setSelectedCenter override below and the two would clash.
     */
    @set:JvmName("assignSelectedCenter")
    var selectedCenter: CentersData? = null
    /**
     * Stays null until onViewCreated creates the adapter; until then the centers observer's safe
     * call drops any list it receives.
     */
    var adapter: CenterSelectorAdapter? = null

    val viewModel: MyCentersViewModel by viewModel()

    /**
     * This fills the list and toggles the empty-filter message, shown for any empty list.
     */
    private val centersObserver = Observer<List<CentersData>> { centers ->
        adapter?.submit(centers)
        // Visibility is driven only by the size of the list. A list that is empty because nothing
        // was loaded yet shows the same message as an empty filter result.
        binding.contentMyCenter.tvNotCentersWhenFiltering.visibility =
            if (centers.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Shows the full-screen loading frame while the view model reports true and removes it from
     * layout when the flag is false.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        binding.frameLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning from let with a non-null listener skips the elvis branch, so dismiss() runs
        // only when no listener was set.
        listener?.let { centerListener ->
            with(binding) {
                with(contentMyCenter.listSelectorMyCenter) {
                    layoutManager = LinearLayoutManager(requireContext())
                    // The list's own size is treated as fixed, so item changes do not trigger a
                    // relayout of the RecyclerView itself.
                    setHasFixedSize(true)
                    // The same adapter instance is stored both on the RecyclerView and in the
                    // fragment field, so the centers observer feeds the list that is on screen.
                    this.adapter = CenterSelectorAdapter(this@MyCentersFragment)
                        .also { this@MyCentersFragment.adapter = it }
                }
                btSelectMyCenter.setOnClickListener {
                    // A click with no selected center does nothing. With a center stored, it
                    // notifies the listener through onSearchCleared.
                    selectedCenter?.let { centerListener.onSearchCleared() }
                }
                // The watcher gets the fragment itself and can therefore reach the view model and
                // the adapter.
                contentMyCenter.etSearchCenter.addTextChangedListener(
                    SearchCenterTextWatcher(this@MyCentersFragment)
                )
                contentMyCenter.headerAssistantMyCenters.setOnClickLeftListener {
                    centerListener.onBackPressed()
                }
            }
            // The observers are registered before loading starts, so the first values that
            // loadCenters posts reach the view.
            viewModel.centers.observe(viewLifecycleOwner, centersObserver)
            viewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
            // The load runs in the view model's scope, so it is tied to the view model's lifetime
            // rather than to this view and is cancelled only when the view model is cleared.
            viewModel.viewModelScope.launch {
                viewModel.loadCenters()
            }
        } ?: dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app theme to the dialog window with normal framing, which gives it a full
        // app-styled screen instead of the default dialog look.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates from the fragment's own layoutInflater with no parent, ignoring the inflater
        // and container parameters; the dialog window hosts the returned view.
        val root: View = layoutInflater.inflate(R.layout.fragment_my_centers, null, false)
        // missingId follows direct children of root and missingContentId follows children of
        // contentMyCenter. Each is moved to the next ID just before that view is looked up, so
        // after a failed lookup it names the view that was not found.
        var missingId = R.id.bt_select_my_center
        val btSelectMyCenter =
            ViewBindings.findChildViewById<Button>(root, R.id.bt_select_my_center)
        if (btSelectMyCenter != null) {
            missingId = R.id.contentMyCenter
            val contentMyCenter = ViewBindings.findChildViewById<View>(root, R.id.contentMyCenter)
            if (contentMyCenter != null) {
                var missingContentId = R.id.et_search_center
                val etSearchCenter = ViewBindings.findChildViewById<TextInputEditText>(
                    contentMyCenter, R.id.et_search_center
                )
                if (etSearchCenter != null) {
                    missingContentId = R.id.et_search_center_layout
                    val etSearchCenterLayout = ViewBindings.findChildViewById<TextInputLayout>(
                        contentMyCenter, R.id.et_search_center_layout
                    )
                    if (etSearchCenterLayout != null) {
                        missingContentId = R.id.header_assistant_my_centers
                        val headerAssistantMyCenters = ViewBindings.findChildViewById<HeaderAssistant>(
                            contentMyCenter, R.id.header_assistant_my_centers
                        )
                        if (headerAssistantMyCenters != null) {
                            missingContentId = R.id.list_selector_my_center
                            val listSelectorMyCenter = ViewBindings.findChildViewById<RecyclerView>(
                                contentMyCenter, R.id.list_selector_my_center
                            )
                            if (listSelectorMyCenter != null) {
                                missingContentId = R.id.ly_search_center
                                val lySearchCenter = ViewBindings.findChildViewById<LinearLayout>(
                                    contentMyCenter, R.id.ly_search_center
                                )
                                if (lySearchCenter != null) {
                                    missingContentId = R.id.tv_description_selector_center
                                    val tvDescriptionSelectorCenter = ViewBindings.findChildViewById<TextView>(
                                        contentMyCenter, R.id.tv_description_selector_center
                                    )
                                    if (tvDescriptionSelectorCenter != null) {
                                        missingContentId = R.id.tv_not_centers_when_filtering
                                        val tvNotCentersWhenFiltering = ViewBindings.findChildViewById<TextView>(
                                            contentMyCenter, R.id.tv_not_centers_when_filtering
                                        )
                                        if (tvNotCentersWhenFiltering != null) {
                                            missingContentId = R.id.tv_title_selector_center
                                            if (ViewBindings.findChildViewById<TextView>(
                                                    contentMyCenter, R.id.tv_title_selector_center
                                                ) != null
                                            ) {
                                                // The included container is cast to
                                                // CoordinatorLayout, so a different root type in
                                                // that layout throws ClassCastException here.
                                                // tv_title_selector_center is only checked for
                                                // presence above and is not passed to the binding.
                                                val contentMyCenterBinding = ContentMyCenterBinding(
                                                    contentMyCenter as CoordinatorLayout,
                                                    etSearchCenter,
                                                    etSearchCenterLayout,
                                                    headerAssistantMyCenters,
                                                    listSelectorMyCenter,
                                                    lySearchCenter,
                                                    tvDescriptionSelectorCenter,
                                                    tvNotCentersWhenFiltering
                                                )
                                                // From this point failures concern root's children
                                                // again. For example, a missing frame_loading leaves
                                                // missingId on R.id.frame_loading, and the code
                                                // falls through to the throw after this block.
                                                missingId = R.id.frame_loading
                                                val frameLoading = ViewBindings.findChildViewById<FrameLayout>(
                                                    root, R.id.frame_loading
                                                )
                                                if (frameLoading != null) {
                                                    missingId = R.id.layout_buttons
                                                    val layoutButtons = ViewBindings.findChildViewById<LinearLayout>(
                                                        root, R.id.layout_buttons
                                                    )
                                                    if (layoutButtons != null) {
                                                        missingId = R.id.progressBar_loading
                                                        val progressBarLoading =
                                                            ViewBindings.findChildViewById<ProgressBar>(
                                                                root, R.id.progressBar_loading
                                                            )
                                                        if (progressBarLoading != null) {
                                                            // Casting root to ConstraintLayout fails with
                                                            // ClassCastException if the layout's top view is
                                                            // another type.
                                                            binding = FragmentMyCentersBinding(
                                                                root as ConstraintLayout,
                                                                btSelectMyCenter,
                                                                contentMyCenterBinding,
                                                                frameLoading,
                                                                layoutButtons,
                                                                progressBarLoading
                                                            )
                                                            return binding.root
                                                        }
                                                    }
                                                }
                                                val resourceName = root.resources.getResourceName(missingId)
                                                throw NullPointerException(
                                                    "Missing required view with ID: " + resourceName
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when a view inside contentMyCenter is missing, so the name
                // is resolved from missingContentId.
                val contentResourceName = contentMyCenter.resources.getResourceName(missingContentId)
                throw NullPointerException("Missing required view with ID: " + contentResourceName)
            }
        }
        // This is reached when bt_select_my_center or contentMyCenter itself is absent, or after
        // the nested branches fall through without returning.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Both observers are fields reused for every view of this fragment. Removing them here
        // lets the next onViewCreated attach them again under a new viewLifecycleOwner, because
        // LiveData refuses one observer bound to two owners.
        viewModel.centers.removeObserver(centersObserver)
        viewModel.isLoading.removeObserver(loadingObserver)
        super.onDestroyView()
    }

    /**
     * Receives the center chosen in the adapter, or null, and keeps only the latest value for the
     * select button.
     */
    override fun setSelectedCenter(centersData: CentersData?) {
        selectedCenter = centersData
    }

    interface CenterSelectorListener {
        fun onBackPressed()
        fun onSearchCleared()
    }
}
