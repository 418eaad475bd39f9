/*
 * Shows the details of one diary activity passed in through navigation arguments, and lets the
 * user cancel it, open online access, or go back. updateUi branches on the activity's idType. Web
 * activities fill every view straight from the arguments and choose the main button's role from
 * the minutes left before the start. Services instead observe serviceState and ask the view model
 * to assign a staff task. onViewCreated and onResume both run updateUi and setListeners, and
 * swipe-to-refresh runs updateUi again. Cancelling goes through a confirmation dialog whose first
 * button calls actionsVm.cancelTask.
 */
package com.zalnerix.externalactivities.ui.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.home.DiaryActivityActions
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import databinding.ExternalActivityBinding
import dialogs.ResultDialog
import listeners.ClickHandler
import navargs.ExternalActivityFragmentArgs
import observers.ChangeListenerFactory
import observers.TermsNavigationObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.DateFormatter
import utils.DateUtils
import viewmodel.ActionsViewModel
import java.util.TimeZone

class ExternalActivityFragment : Fragment() {

    /**
     * Resolved lazily from the fragment's arguments on first read of args.
     */
    private val argsLazy = navArgs<ExternalActivityFragmentArgs>()

    val args get() = argsLazy.value

    /**
     * Obtained through Koin on first read of actionsVm.
     */
    private val actionsVmLazy = viewModel<ActionsViewModel>()

    val actionsVm get() = actionsVmLazy.value

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExternalActivityBinding
    /**
     * Assigned in onViewCreated; back navigation in ActivityClickHandler depends on it having been
     * set.
     */
    lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExternalActivityBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateUi()
        setListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        setListeners()
        updateUi()
        binding.swipeExternalActivity.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.corporate_color
            )
        )
    }

    private fun updateUi() = with(binding) {
        // Stops the refresh spinner on every run, so a pull-to-refresh ends as soon as the UI is
        // rebuilt.
        swipeExternalActivity.isRefreshing = false
        // Runs on every updateUi call; LiveData ignores a second registration of the same observer
        // with the same owner.
        actionsVm.activityState.observe(viewLifecycleOwner, activityObserver)
        val idType = args.activity.idType
        if (idType == DiaryActivityActions.ACTIVITY_TO_WEB.id) {
            // The !! makes a null activity date throw here, before any view is filled.
            val startDate =
                DateFormatter.parse(args.activity.date!!, "yyyy-MM-dd'T'HH:mm:ss'Z'")
            val tzData = TimeZone.getTimeZone("UTC")
            // The current time in UTC, run through the same pattern as startDate so the two can be
            // subtracted below.
            val date = DateFormatter.reformat(
                DateUtils.nowIn(tzData),
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
            val urlPhoto = args.activity.urlPhoto
            // Loads the photo with full disk caching.
            Glide.with(imageExternalActivity)
                .load(urlPhoto)
                .thumbnail(Glide.with(imageExternalActivity)
                    .load(null as String?))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageExternalActivity)
            ivExternalActivityCredits.visibility = View.GONE
            tabLayoutTabsFragment.visibility = View.GONE
            tvExternalActivityTitle.text = args.activity.name
            // Parses without the trailing 'Z' and keeps only the day, month and year.
            tvExternalActivityRow1.text =
                args.activity.date?.let { DateFormatter.convert(it, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy") }
            // Builds "start - end" with the duration added to the zoned start time; if anything in
            // that throws, the catch shows the start time alone.
            tvExternalActivityRow2.text = try {
                args.activity.date?.let { date ->
                    DateFormatter.formatWithZone(date, "%s:%s", actionsVm.userData().zoneIana).let {
                        String.format(
                            "%s - %s",
                            it,
                            DateUtils.addDuration(it, args.activity.duration)
                        )
                    }
                }
            } catch (e: Exception) {
                args.activity.date?.let { date ->
                    DateFormatter.formatWithZone(
                        date,
                        "%s:%s",
                        actionsVm.userData().zoneIana
                    )
                }
            }
            tvExternalActivityRow3.text = args.activity.room.let {
                // A blank or missing room is shown as the online-service text.
                if (it.isNullOrBlank()) getString(R.string.txt_service_online) else it
            }
            // A missing or empty staff value shows "--".
            tvExternalActivityRow4.text = if (args.activity.staff.isNullOrEmpty()) {
                "--"
            } else {
                args.activity.staff
            }
            // Minutes left until the activity starts; online access opens under 5 minutes
            val diffInMinutes = (startDate!!.time - date.time) / 1000 / 60
            // For example, start 10:07:00 and now 10:03:30 differ by 210000 ms, which is 3 minutes
            // after integer division, so with a non-blank url the button becomes online access.
            // Once the start has passed, the difference is negative and stays under 5.
            args.activity.url.let { url ->
                if (diffInMinutes < 5 && !url.isNullOrBlank()) {
                    btnCancelExternalActivity.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.corporate_color
                        )
                    )
                    btnCancelExternalActivity.text =
                        getString(R.string.btn_txt_external_activities_online_access)
                    btnCancelExternalActivity.setOnClickListener(
                        ClickHandler(this@ExternalActivityFragment, 9)
                    )
                } else {
                    btnCancelExternalActivity.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.background_booking_button_cancel
                        )
                    )
                    btnCancelExternalActivity.text = getString(R.string.txt_btn_cancel_reservation)
                    // Otherwise the same button opens the cancel-reservation dialog.
                    btnCancelExternalActivity.setOnClickListener(
                        ActivityClickHandler(
                            true
                        )
                    )
                }
            }

            // Hides the loader and fades the filled content in.
            frameLoading.visibility = View.GONE
            layoutContent.startAnimation(
                AnimationUtils.loadAnimation(layoutContent.context, R.anim.anim_fade_in)
            )
            layoutContent.visibility = View.VISIBLE
        } else if (idType == DiaryActivityActions.SERVICE.id) {
            // For services, the content is not filled here; the request below runs with -1 when no
            // staff task id is present.
            actionsVm.serviceState.observe(viewLifecycleOwner, serviceObserver)
            btnCancelExternalActivity.setOnClickListener(
                ActivityClickHandler(
                    true
                )
            )
            actionsVm.assignStaffTask(args.activity.idStaffAssignTask ?: -1)
        }
    }

    private fun setListeners() {
        // Uses the default isActivity false, so the toolbar back button navigates instead of
        // cancelling.
        binding.toolbarComponent.toolbarBinding.backButton.setOnClickListener(
            ActivityClickHandler()
        )
        binding.swipeExternalActivity.setOnRefreshListener {
            updateUi()
        }
    }

    /**
     * One listener type covers two roles: true opens the cancel dialog, false navigates back.
     */
    private inner class ActivityClickHandler(private val isActivity: Boolean = false) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (isActivity) {
                showCancelDialog()
            } else {
                // navigateUp returns false when there is nothing to pop; in that case the host
                // activity is finished.
                if (!navController.navigateUp()) requireActivity().finish()
            }
        }
    }

    private fun showCancelDialog() {
        // Only the first button gets a listener, which sends the type, task id and staff task id
        // to cancelTask, using -1 for missing ids.
        ResultData().apply {
            title = getString(R.string.txt_question_cancel_reservation)
            subtitle = getString(R.string.txt_warning)
            // The explanation text depends on whether idType equals 4.
            text1 = if (args.activity.idType == 4) {
                getString(R.string.txt_cancel_appointment_explanation)
            } else {
                getString(R.string.txt_cancel_external_activity_msg)
            }
            textButton1 = getString(R.string.btn_txt_yes)
            textButton2 = getString(R.string.btn_txt_no)
            type = TypeResultScreen.DOUBLE_BUTTON_TEXT
            level = LevelResultScreen.WARNING
            listener1 = object : ResultDialog.OnButtonListener {
                override fun onFirstButtonClick() {
                    actionsVm.cancelTask(
                        args.activity.idType,
                        args.activity.idTask ?: -1,
                        args.activity.idStaffAssignTask ?: -1
                    )
                }
            }
        }.also { data ->
            val dialog = ResultDialog().apply {
                resultData = data
            }
            // Shown on the parent fragment manager under a fixed tag.
            parentFragmentManager.let { dialog.show(it, "CANCEL_EXTERNAL_ACTIVITY_DIALOG") }
        }
    }

    /**
     * Kept as fields so that onDestroyView can remove the same instances it registered.
     */
    private val serviceObserver = ChangeListenerFactory(this, 13)
    private val activityObserver = TermsNavigationObserver(this, 16)

    override fun onDestroyView() {
        // Both observers are detached before the view is torn down.
        actionsVm.serviceState.removeObserver(serviceObserver)
        actionsVm.activityState.removeObserver(activityObserver)
        super.onDestroyView()
    }
}
