/*
 * Drives the email verification step of login. Two buttons forward verify and resend requests to
 * VerifyEmailViewModel, and two observers turn its state and result LiveData into calls on the
 * hosting LoginActivity. Loading indicators, moving to the next step, the pending-reason screen
 * and resending all go through that activity, so the fragment works only inside a LoginActivity.
 * Error and success values are received but cause no UI change in this fragment.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import bindings.VerifyEmailBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.ui.TrainigymLabel
import handler.ChildFragmentHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.VerifyEmailViewModel

class VerifyEmailFragment : Fragment() {
    //region variables
    private lateinit var navController: NavController
    private lateinit var binding: VerifyEmailBinding
    private lateinit var pagerAdapter: ChildFragmentHandler
    private val viewModel: VerifyEmailViewModel by viewModel()
    //endregion

    //region Override Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each lookup below throws through missingView with the resource name when the ID is
        // absent, so a mismatched layout fails at inflation time.
        val view = layoutInflater.inflate(R.layout.fragment_verify_email, container, false)

        // Every required child view must be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // The resend control is a TextView, not a Button, but it gets a click listener like the
        // verify button below.
        val resendButton: TextView = view.findViewById<TextView>(R.id.btn_login_send_new_email)
            ?: missingView(R.id.btn_login_send_new_email)
        val verifyButton: Button = view.findViewById<Button>(R.id.btn_login_verify_email)
            ?: missingView(R.id.btn_login_verify_email)
        val header: HeaderDoubleText = view.findViewById<HeaderDoubleText>(R.id.header_component)
            ?: missingView(R.id.header_component)
        val toolbar: ToolbarComponent = view.findViewById<ToolbarComponent>(R.id.toolbar_component)
            ?: missingView(R.id.toolbar_component)
        val tvTitleLabel: TrainigymLabel = view.findViewById<TrainigymLabel>(R.id.trainigymLabel)
            ?: missingView(R.id.trainigymLabel)
        val tvVerifyEmailMsg: TextView = view.findViewById<TextView>(R.id.tv_login_verify_email_msg)
            ?: missingView(R.id.tv_login_verify_email_msg)

        // The argument order must match the binding constructor, and the root cast throws
        // ClassCastException if the layout root is not a ConstraintLayout.
        binding = VerifyEmailBinding(view as ConstraintLayout, resendButton, verifyButton, header, toolbar, tvTitleLabel, tvVerifyEmailMsg)

        return binding.root
    }

    /**
     * onViewCreated - Initialization views
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        //region TOOLBAR STEPS COMPONENT
        binding.toolbar.toolbarBinding.backButton.setOnClickListener {
            // Back is delegated to the activity's own back handling rather than to the nav
            // controller.
            requireActivity().onBackPressed()
        }
        //endregion

        //region Header
        binding.header.headerDoubleTextBinding.title.text =
            getString(R.string.txt_to_continue)
        binding.header.headerDoubleTextBinding.subtitle.text =
            getString(R.string.txt_verify_email)
        //endregion

        //region Button
        binding.verifyButton.setOnClickListener {
            // Neither click changes the UI directly; the outcome arrives through the state and
            // result observers.
            viewModel.onVerifyButtonClicked()
        }
        binding.resendButton.setOnClickListener {
            viewModel.onResendButtonClicked()
        }
        //endregion

        //region Fragment handler
        pagerAdapter = ChildFragmentHandler(childFragmentManager)
        //endregion

        //region VerifyEmailViewModel
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
        // Both streams are observed with viewLifecycleOwner, so callbacks are tied to the view's
        // lifetime.
        viewModel.result.observe(viewLifecycleOwner, resultObserver)
        //endregion
    }

    /**
     * Removes both observers before the view is destroyed, so neither touches the binding
     * afterwards.
     */
    override fun onDestroyView() {
        viewModel.result.removeObserver(resultObserver)
        viewModel.state.removeObserver(stateObserver)
        super.onDestroyView()
    }
    //endregion

    private val resultObserver = Observer<VerifyEmailResult> { newState ->
        when (newState) {
            is VerifyEmailResult.PendingReason -> {
                (activity as LoginActivity).pendingReason()
            }
            is VerifyEmailResult.OnError -> {}
            is VerifyEmailResult.OnSuccess -> {}
        }
    }

    /**
     * Only loading and navigation states act. OnEmailLinkClicked and ShowError are received and
     * ignored.
     */
    private val stateObserver = Observer<VerifyEmailState> { newState ->
        when (newState) {
            is VerifyEmailState.OnEmailLinkClicked -> {}
            is VerifyEmailState.ShowLoading -> {
                (activity as LoginActivity).showLoading()
            }
            is VerifyEmailState.HideLoading -> {
                (activity as LoginActivity).hideLoading()

            }
            is VerifyEmailState.ShowError -> {}
            is VerifyEmailState.Navigation -> {
                // Each navigation value maps to one LoginActivity call. PENDING_REASON leads to
                // the same pendingReason() call as the PendingReason result, so either stream can
                // open that screen.
                when (newState.navigation) {
                    VerifyEmailViewModel.Navigation.VERIFY ->(activity as LoginActivity).goNextStep()
                    VerifyEmailViewModel.Navigation.PENDING_REASON ->(activity as LoginActivity).pendingReason()
                    VerifyEmailViewModel.Navigation.RESEND ->(activity as LoginActivity).resend()
                }
            }
        }
    }
}
