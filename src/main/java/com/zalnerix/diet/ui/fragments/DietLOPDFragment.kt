/*
 * Shows a screen asking the user to accept the diet LOPD terms, with the terms link read from the
 * center settings held by the LOPD view model. Two observers drive the screen: a true value on the
 * LOPD state navigates back, and the loading state shows or hides a loading frame. Accept asks the
 * view model to record acceptance, while cancel and the toolbar back button both end up finishing
 * the hosting activity. The observers are registered in onViewCreated and removed in
 * onDestroyView, so binding and navController must be set before either observer fires.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.proyecto.dualprat.tg.R
import databinding.StepsDateBirthdayBinding
import dialogs.InfoDialogFragment
import dialogs.InfoDialogListener
import dialogs.InfoDialogParams
import dietargs.DietLOPDFragmentArgs
import lopd.LopdViewModel
import notification.NotificationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.LopdTextUtils

class DietLOPDFragment : Fragment() {

    /**
     * Only a true value navigates up; false leaves the user on this screen.
     */
    private val lopdObserver = Observer<Boolean> { accepted ->
        if (accepted) navController.navigateUp()
    }

    private val loadingObserver = Observer<Boolean> { isLoading ->
        binding.frameLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private val lopdViewModel: LopdViewModel by viewModel()

    private val loadingViewModel: NotificationViewModel by viewModel()

    lateinit var binding: StepsDateBirthdayBinding

    /**
     * Assigned in onViewCreated before initLOPD registers the observers, because lopdObserver uses
     * it.
     */
    lateinit var navController: NavController

    private val args: DietLOPDFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = StepsDateBirthdayBinding.inflate(layoutInflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        initLOPD()
    }

    private fun initLOPD() {
        // Because LiveData delivers its latest value to a newly active observer, a state that is
        // already true navigates up as soon as the view starts.
        lopdViewModel.lopdState.observe(viewLifecycleOwner, lopdObserver)
        loadingViewModel.loadingState.observe(viewLifecycleOwner, loadingObserver)
        val lopdLink =
            lopdViewModel.centerRepository.centerSettingData.centerSetting.publicLOPDDietUrl
        LopdTextUtils.setLopdText(
            lopdTextView = binding.tvDietLopdText,
            lopdConditionMessage = R.string.txt_terms_conditions_message_diet,
            lopdLink
        )

        with(binding.headerComponent) {
            headerDoubleTextBinding.title.text =
                getString(R.string.txt_before_continue)
            headerDoubleTextBinding.subtitle.text =
                getString(R.string.txt_you_must_accept_lopd)
        }

        binding.btnDietLopdAccept.setOnClickListener {
            // Navigation does not happen here; it happens only when lopdObserver receives true.
            lopdViewModel.acceptLOPD()
        }

        binding.btnDietLopdCancel.setOnClickListener {
            // Cancel does not leave at once; the activity finishes only after the user taps OK in
            // the dialog.
            showInfoDialog(
                getString(R.string.txt_previous_alert_title),
                getString(R.string.txt_previous_alert_desc)
            )
        }

        with(binding.toolbarComponent) {
            toolbarBinding.backButton.setOnClickListener {
                // Finishes the whole hosting activity rather than popping this destination.
                activity?.finish()
            }
        }
    }

    private fun showInfoDialog(title: String, message: String) {
        InfoDialogFragment().apply {
            infoDialogParams = InfoDialogParams(
                title = title,
                message = message,
                accept = this@DietLOPDFragment.getString(R.string.txt_ok),
                infoDialogListener = object : InfoDialogListener {
                    override fun clickAccept() {
                        this@DietLOPDFragment.activity?.finish()
                    }
                }
            )
        }.show(parentFragmentManager, "INFO_PERMISSION_DIALOG")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches both observers when the view is destroyed, so neither can reach the old
        // binding.
        lopdViewModel.lopdState.removeObserver(lopdObserver)
        loadingViewModel.loadingState.removeObserver(loadingObserver)
    }

    companion object {
        const val ZERO = 0
    }
}
