/*
 * Shows the delete-account screen. Only users with signup type 2 also get a delete button, which
 * asks the view model to delete the user. The view model's deleteState drives a loading overlay
 * and, on success, navigation to the splash screen. The observer is kept as a property so
 * onDestroyView can remove the same instance it registered.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.proyecto.dualprat.tg.R
import deletebinding.DeleteAccountSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.DeleteAccountViewModel

class DeleteAccountSettingsFragment : Fragment() {
    private val viewModel: DeleteAccountViewModel by viewModel()
    private lateinit var binding: DeleteAccountSettingsBinding

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeleteAccountSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.toolbarBinding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.titleText.text = getString(R.string.btn_txt_delete_account)

        // Read once when the view is created; a later change to userState does not redo this
        // choice.
        when (viewModel.userState.value.signupType) {
            2 -> {
                binding.messageText.text =
                    getString(R.string.txt_delete_account_app_registered_user)
                binding.deleteButton.setOnClickListener {
                    viewModel.deleteUserById()
                }
                binding.buttonLayout.visibility = VISIBLE
            }
            else -> {
                binding.buttonLayout.visibility = GONE
                // Clearing the listener as well as hiding the layout means a tap cannot reach
                // deleteUserById for other signup types.
                binding.deleteButton.setOnClickListener(null)
                binding.messageText.text = getString(R.string.txt_delete_account)
            }
        }

        viewModel.deleteState.observe(viewLifecycleOwner, observer)
    }

    private val observer = Observer<UiState> {
        when (it) {
            is UiState.DeleteUserSuccessful -> {
                // Hands a plain Response to the view model before navigating, because LiveData
                // gives its current value to every observer that registers again.
                viewModel.deleteState(UiState.Response())
                findNavController().navigate(R.id.splashFragment)
            }
            is UiState.Loading -> {
                binding.frameLoading.visibility = VISIBLE
                binding.progressBarLoading.visibility = VISIBLE
            }
            is UiState.LoadingFailed -> {
                binding.frameLoading.visibility = GONE
                binding.progressBarLoading.visibility = GONE
            }
            is UiState.DeleteUserError -> {
                binding.frameLoading.visibility = GONE
                binding.progressBarLoading.visibility = GONE
            }
            else -> {
                binding.frameLoading.visibility = GONE
                binding.progressBarLoading.visibility = GONE
            }
        }
    }

    override fun onDestroyView() {
        viewModel.deleteState.removeObserver(observer)
        super.onDestroyView()
    }
}
