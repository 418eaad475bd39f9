/*
 * Shows the activities or sports that can be registered in the calendar, lets the user pick items
 * and opens the details screen for the picked one. One ElementsToAddOrReplace instance holds the
 * selection state and is handed to both RegisterViewModel and ActivityAdapter, so they read and
 * write the same object. onViewCreated builds the list, writes the sub-filter id and label into
 * that shared state and observes two LiveData streams. onResume then asks the view model for
 * sub-filters. The adapter reports back through the RegisterActivityLogsListener methods, which
 * update the continue button, forward sub-filter changes or navigate.
 */
package com.zalnerix.training.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import com.zalnerix.common.entities.uimodel.training.RegisterInCalendarDetailsData
import databinding.FragmentRegisterSportActivityInCalendarBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import training.ActivityAdapter
import training.DataDownloadClickHandler
import training.LogsViewModel
import training.RegisterActivityArgs
import training.RegisterActivityLogsListener
import training.RegisterViewModel

class RegisterActivityLogsInCalendarFragment : Fragment(), RegisterActivityLogsListener {

    /**
     * Assigned in onViewCreated, so the navigate methods must not run before the view exists.
     */
    private lateinit var navController: NavController
    private lateinit var binding: FragmentRegisterSportActivityInCalendarBinding
    /**
     * Nullable until onViewCreated creates it; the methods that use it do nothing while it is
     * null.
     */
    private var adapter: ActivityAdapter? = null
    /**
     * The lambda runs on first access, after the field initializers, so elementsToAddOrReplace is
     * already built when it is passed as the view model parameter.
     */
    val registerViewModel: RegisterViewModel by viewModel { parametersOf(elementsToAddOrReplace) }
    private val logsViewModel: LogsViewModel by viewModel()
    /**
     * Holds filterExerciseControl and the selected sports and activities that updateButtonState
     * reads.
     */
    private val elementsToAddOrReplace = ElementsToAddOrReplace()
    private val args: RegisterActivityArgs by navArgs()
    /**
     * The observers are kept as fields so onDestroyView can remove the same instances it
     * registered.
     */
    private val subFilterListener: Observer<Resource<Filter>> = Observer { showSubFiltersList(it) }
    private val activityListener: Observer<List<Activity>> = Observer { showActivityList(it) }

    /**
     * Each emission copies the list into a mutable one and attaches the adapter to the recycler
     * again.
     */
    private fun showActivityList(filter: List<Activity>?) {
        // A null list is passed through to setList.
        adapter?.setList(filter?.toMutableList())
        adapter?.let { binding.recyclerSportActivityInCalendar.adapter = adapter }
    }

    /**
     * Loading shows the overlay and Success hides it without reading its data. Error hides the
     * overlay and shows the error text in a short toast.
     */
    private fun showSubFiltersList(element: Resource<Filter>?) {
        when (element) {
            Resource.Loading -> showLoading(true)
            is Resource.Success -> showLoading(false)

            is Resource.Error -> {
                showLoading(false)
                Toast.makeText(context, element.resourceError.toString(), Toast.LENGTH_SHORT)
                    .show()
            }

            // A null value leaves the overlay as it was.
            null -> Unit
        }
    }

    /**
     * The frame and the progress bar are always switched together.
     */
    private fun showLoading(show: Boolean) {
        with(binding) {
            frameLoading.isVisible = show
            progressBarLoading.isVisible = show
        }
    }

    /**
     * Finishes the hosting activity, not only this fragment.
     */
    override fun close() {
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and ignores the container; binding must
        // be set here before onViewCreated uses it.
        binding = FragmentRegisterSportActivityInCalendarBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the details screen, and always passes
        // args.typeActivity with a null description.
        registerViewModel.onSubFilterChanged(args.typeActivity, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        // Passing this as the listener routes the adapter's callbacks to the overrides below.
        adapter = ActivityAdapter(elementsToAddOrReplace, this)
        binding.recyclerSportActivityInCalendar.setHasFixedSize(true)
        binding.recyclerSportActivityInCalendar.layoutManager = LinearLayoutManager(requireContext())
        // Seeds the sub-filter before observing. typeActivity 13 gets the txt_filter_sport label,
        // and any other value gets txt_sport_center_classes.
        elementsToAddOrReplace.filterExerciseControl.subFilterId = args.typeActivity
        elementsToAddOrReplace.filterExerciseControl.txtSubFilter = getString(
            if (args.typeActivity == 13) R.string.txt_filter_sport
            else R.string.txt_sport_center_classes
        )
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        registerViewModel.subFiltersLiveData.observe(viewLifecycleOwner, subFilterListener)
        logsViewModel.activityLogsLiveData.observe(viewLifecycleOwner, activityListener)
        binding.btnRegisterInCalendar.setOnClickListener(
            DataDownloadClickHandler(
                this,
                18
            )
        )
    }

    /**
     * Example: with subFilterId 13, one sport selected enables the button and an empty
     * sportsSelected disables it. Any id other than 13 or 0 always disables it.
     */
    override fun updateButtonState() {
        // Sub-filter 13 registers sports, sub-filter 0 registers activities
        binding.btnRegisterInCalendar.isEnabled =
            when (elementsToAddOrReplace.filterExerciseControl.subFilterId) {
                13 -> !elementsToAddOrReplace.elementsSelectedToAddOrReplace.sportsSelected.isEmpty()
                DEFAULT_ZERO -> !elementsToAddOrReplace.elementsSelectedToAddOrReplace.activitiesSelected.isEmpty()
                else -> false
            }
        // Refreshes rows from position 1 onward so they can redraw their selection state; when the
        // adapter is null no notification is made.
        adapter?.notifyItemRangeChanged(
            1,
            adapter?.itemCount ?: return
        )
    }

    /**
     * Passes the tapped activity as the first selection, along with args.typeActivity and
     * args.isAddActivity.
     */
    override fun navigateToDetails(activity: Activity) {
        val action =
            RegisterActivityLogsInCalendarFragmentDirections.actionToRegisterLogsInCalendarDetailsFragment(
                RegisterInCalendarDetailsData(
                    args.typeActivity,
                    firstActivitySelected = activity,
                    isAddActivity = args.isAddActivity
                )
            )
        // Navigation only happens if the current destination declares this action. For example, a
        // second tap that arrives after the screen has already moved on is ignored instead of
        // failing.
        val current = navController.currentDestination
        if (current != null &&
            current.getAction(R.id.action_to_register_logs_in_calendar_details_fragment) != null
        ) {
            navController.navigate(action)
        }
    }

    override fun onExerciseFilterSelected(item: ExercisesObjectiveFilterItem) {
    }

    /**
     * Same flow as navigateToDetails, but passes the tapped sport as firstSportSelected.
     */
    override fun navigateToSportDetails(sport: Sport) {
        val action =
            RegisterActivityLogsInCalendarFragmentDirections.actionToRegisterLogsInCalendarDetailsFragment(
                RegisterInCalendarDetailsData(
                    args.typeActivity,
                    firstSportSelected = sport,
                    isAddActivity = args.isAddActivity
                )
            )
        val current = navController.currentDestination
        if (current != null &&
            current.getAction(R.id.action_to_register_logs_in_calendar_details_fragment) != null
        ) {
            navController.navigate(action)
        }
    }

    override fun onSubFilterSelected(id: Int, subFilterId: Int, subFilterDescription: String?) {
        // Only subFilterId and the description are forwarded; id is not used.
        registerViewModel.onSubFilterChanged(subFilterId, subFilterDescription)
    }

    override fun onDestroyView() {
        // Removes the observers before the view is torn down.
        registerViewModel.subFiltersLiveData.removeObserver(subFilterListener)
        logsViewModel.activityLogsLiveData.removeObserver(activityListener)
        super.onDestroyView()
    }

    companion object {
        /**
         * Compared against subFilterId in updateButtonState.
         */
        const val DEFAULT_ZERO = 0
    }

}
