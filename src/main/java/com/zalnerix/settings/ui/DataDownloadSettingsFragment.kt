/*
 * Offers a single Send action that asks the view model to send the user's data. The screen closes
 * once the view model reports a download success with status 200. The observer is kept as a
 * property so the same instance can be registered against the view lifecycle in onViewCreated and
 * removed in onDestroyView.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import handler.ChildFragmentHandler as FragmentManagerWrapper
import downloadbinding.DataDownloadSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.DataDownloadSettingsViewModel

class DataDownloadSettingsFragment : Fragment() {

    private val viewModel: DataDownloadSettingsViewModel by viewModel()
    private lateinit var binding: DataDownloadSettingsBinding
    private lateinit var fragmentManagerWrapper: FragmentManagerWrapper

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataDownloadSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.toolbarBinding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        fragmentManagerWrapper = FragmentManagerWrapper(childFragmentManager)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, even before the
        // explicit removal below.
        viewModel.uiState.observe(viewLifecycleOwner, observer)

        binding.sendButton.setOnClickListener {
            viewModel.sendData()
        }
    }


    override fun onDestroyView() {
        viewModel.uiState.removeObserver(observer)
        super.onDestroyView()
    }

    private val observer = Observer<DownloadDataUIState> {
        it.let {
            when (it) {
                is DownloadDataUIState.downloadSuccess -> {
                    // Other states, and a success with any other status, leave the screen
                    // unchanged.
                    if (it.state == 200) {
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }
}
