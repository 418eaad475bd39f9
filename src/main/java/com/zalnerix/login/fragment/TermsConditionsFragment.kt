/*
 * Shows the legal terms step of login, where a checkbox gates the accept button and a child
 * fragment displays a terms page loaded from the center's public URL. The fragment forwards user
 * actions to TermsConditionsViewModel and renders its three LiveData streams. Moving to the next
 * step goes through the hosting LoginActivity. pagerAdapter must exist before the URL is pushed
 * into navigationState, because the navigation observer hands that URL to it.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import bindings.TermsConditionsBinding
import com.proyecto.dualprat.tg.R
import databinding.TermsContentBinding
import handler.ChildFragmentHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.TermsConditionsViewModel

class TermsConditionsFragment : Fragment() {
    //region variables
    private lateinit var binding: TermsConditionsBinding
    private lateinit var navController: NavController
    private val viewModel: TermsConditionsViewModel by viewModel()

    private lateinit var pagerAdapter: ChildFragmentHandler
    //endregion

    //region Override Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_terms_conditions, container, false)

        // Every required child view must be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val btnLoginTermsConditions: Button = view.findViewById<Button>(R.id.btn_login_terms_conditions)
            ?: missingView(R.id.btn_login_terms_conditions)
        // The included content layout is bound separately; the toolbar, header and checkbox are
        // reached through it.
        val contentTermsConditions: TermsContentBinding = TermsContentBinding.bind(
            view.findViewById<View>(R.id.content_terms_conditions)
                ?: missingView(R.id.content_terms_conditions)
        )
        val linearLayoutButtons: LinearLayout = view.findViewById<LinearLayout>(R.id.layout_buttons)
            ?: missingView(R.id.layout_buttons)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = TermsConditionsBinding(
            view as ConstraintLayout,
            btnLoginTermsConditions,
            contentTermsConditions,
            linearLayoutButtons
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        // Created before the observers are registered, since navigationObserver uses it and would
        // otherwise hit an uninitialized lateinit.
        pagerAdapter = ChildFragmentHandler(childFragmentManager)

        //region TOOLBAR STEPS COMPONENT
        binding.content.toolbar.toolbarBinding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        //endregion

        //region Header
        binding.content.header.headerDoubleTextBinding.title.text =
            getString(R.string.txt_now)
        binding.content.header.headerDoubleTextBinding.subtitle.text =
            getString(R.string.txt_legal_roll)
        //endregion

        //region TermsConditionsViewModel
        viewModel.navigationState.observe(viewLifecycleOwner, navigationObserver)
        // Registered against viewLifecycleOwner, so updates are delivered only while the view is
        // at least started.
        viewModel.checkState.observe(viewLifecycleOwner, checkObserver)
        viewModel.termsState.observe(viewLifecycleOwner, stateObserver)
        //endregion

        //region Checkbox
        binding.content.acceptCheckbox.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The checkbox only reports its state. The button is enabled afterwards by
                // checkObserver when checkState changes.
                viewModel.acceptCheckbox(isChecked)
            }
        })
        //endregion

        //region Button
        binding.btnLoginTermsConditions.setOnClickListener {
            // The view model decides acceptance; this fragment reacts only when termsState emits a
            // Navigation value.
            viewModel.onAcceptClicked()
        }
        //endregion

        viewModel.navigationState.value =
            viewModel.centerRepository.getCenter().centerSetting.publicLOPDUrl
    }

    /**
     * Detaches the three observers before super tears down the view, so none of them runs against
     * a destroyed binding.
     */
    override fun onDestroyView() {
        viewModel.checkState.removeObserver(checkObserver)
        viewModel.navigationState.removeObserver(navigationObserver)
        viewModel.termsState.removeObserver(stateObserver)
        super.onDestroyView()
    }
    //endregion

    //region observables
    private val checkObserver = Observer<Boolean> { newState ->
        binding.btnLoginTermsConditions.isEnabled = newState
    }

    /**
     * Each URL emitted on navigationState, including the one set at the end of onViewCreated, is
     * passed to the child fragment handler under TERMS_WEBVIEW_ITEM_LOGIN.
     */
    private val navigationObserver = Observer<String> { state ->
        pagerAdapter.setFragment(TERMS_WEBVIEW_ITEM_LOGIN, state)
    }
    /**
     * Only Navigation with NEXT has an effect; every other state and navigation value is ignored.
     */
    private val stateObserver = Observer<TermsState> { newState ->
        when (newState) {
            is TermsState.Navigation -> {
                when (newState.navigation) {
                    // The cast requires the host activity to be LoginActivity; any other host
                    // throws ClassCastException.
                    TermsConditionsViewModel.Navigation.NEXT ->
                        (activity as LoginActivity).goNextStep()
                    else -> {}
                }
            }
            else -> {}
        }
    }
    //endregion
}
