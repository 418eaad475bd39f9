/*
 * Lets the user change their password. It masks three password inputs, fills the username field
 * with the stored e-mail, and passes the three typed values to the view model when Save is tapped.
 * The view model answers through uiState: each state either sets or clears the error on particular
 * input layouts, or closes the screen on a 200 result. One shared text watcher keeps Save enabled
 * only while all three inputs hold text. onCreateView must run before onViewCreated, because every
 * step there reads the binding it creates.
 */
package com.zalnerix.settings.ui

import accessbinding.DataAccessSettingsBinding
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.proyecto.dualprat.tg.R
import handler.ChildFragmentHandler as FragmentManagerWrapper
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.DataAccessSettingsViewModel

class DataAccessSettingsFragment : Fragment() {

    private val viewModel: DataAccessSettingsViewModel by viewModel()
    private lateinit var binding: DataAccessSettingsBinding
    private lateinit var fragmentManagerWrapper: FragmentManagerWrapper

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent; the returned root becomes the fragment's view and is the only
        // place the binding is assigned.
        binding = DataAccessSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.toolbarBinding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        // Each input gets its own transformation instance, so typed characters are shown masked.
        binding.currentPasswordInput.transformationMethod = PasswordTransformationMethod()
        binding.newPasswordInput.transformationMethod = PasswordTransformationMethod()
        binding.repeatNewPasswordInput.transformationMethod = PasswordTransformationMethod()

        fragmentManagerWrapper = FragmentManagerWrapper(childFragmentManager)

        // Shows the stored user's e-mail, or a generic label when the stored data can't be read
        val userInfoProvider = viewModel.userInfoProvider
        val userEmail = try {
            val userPreferences = userInfoProvider.userPreferences
            // An absent stored value becomes an empty string, which JSONObject rejects. A record
            // with no "email" key makes getString throw. Both cases land in the catch below.
            val jsonObject = JSONObject(
                userPreferences.sharedPreferences.getString(userPreferences.userDataKey, "") ?: ""
            )
            jsonObject.getString("email")
        } catch (e: Exception) {
            userInfoProvider.context.resources.getString(R.string.txt_user)
        }
        binding.usernameInput.setText(userEmail)

        viewModel.uiState.observe(this) {
            it.let {
                // Each state touches only its own layouts, so an error stays visible until the
                // matching Clean state arrives.
                when (it) {
                    is DataAccessUIState.ShowError -> {
                        binding.currentPasswordLayout.isErrorEnabled = true
                        binding.currentPasswordLayout.error =
                            getString(R.string.txt_login_validation_generic_error)
                    }
                    DataAccessUIState.ErrorNewPassword -> {
                        binding.newPasswordLayout.isErrorEnabled = true
                        binding.newPasswordLayout.error =
                            getString(R.string.txt_register_invalid_password)
                    }
                    // A mismatch is flagged on both new-password layouts. Clearing them takes the
                    // separate CleanNewPasswordError and CleanRepeatNewPasswordError states.
                    DataAccessUIState.ErrorMatchingPassword -> {
                        binding.newPasswordLayout.isErrorEnabled = true
                        binding.newPasswordLayout.error =
                            getString(R.string.txt_err_matching_passwords)
                        binding.repeatNewPasswordLayout.isErrorEnabled = true
                        binding.repeatNewPasswordLayout.error =
                            getString(R.string.txt_err_matching_passwords)
                    }
                    is DataAccessUIState.PasswordChanged -> {
                        // Only status 200 closes the screen. Any other status leaves the form and
                        // its current errors as they are.
                        if (it.state == 200) {
                            findNavController().popBackStack()
                        }
                    }

                    DataAccessUIState.CleanCurrentPasswordError -> {
                        binding.currentPasswordLayout.isErrorEnabled = false
                        binding.currentPasswordLayout.error = null
                    }

                    DataAccessUIState.CleanNewPasswordError -> {
                        binding.newPasswordLayout.isErrorEnabled = false
                        binding.newPasswordLayout.error = null
                    }

                    DataAccessUIState.CleanRepeatNewPasswordError -> {
                        binding.repeatNewPasswordLayout.isErrorEnabled = false
                        binding.repeatNewPasswordLayout.error = null
                    }

                    // Nothing on screen changes while validating.
                    DataAccessUIState.Validating -> {
                    }
                }
            }
        }
        // Passes the raw text of all three fields in the order current, new, repeat. The fragment
        // checks nothing itself beyond the watcher's non-empty rule.
        binding.saveButton.setOnClickListener {
            viewModel.savePassword(
                binding.currentPasswordInput.text.toString(),
                binding.newPasswordInput.text.toString(),
                binding.repeatNewPasswordInput.text.toString()
            )
        }

        // The same watcher instance serves all three inputs, so typing in any of them re-evaluates
        // Save from all three lengths.
        binding.currentPasswordInput.addTextChangedListener(textWatcher)
        binding.newPasswordInput.addTextChangedListener(textWatcher)
        binding.repeatNewPasswordInput.addTextChangedListener(textWatcher)
    }

    /**
     * Created as a property, so it already exists when onViewCreated registers it. It reads
     * binding only when text changes, which is after the binding has been set.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // Save is enabled only while every one of the three fields has text.
            binding.saveButton.isEnabled =
                (binding.currentPasswordInput.length() > 0 && binding.newPasswordInput.length() > 0 && binding.repeatNewPasswordInput.length() > 0)
        }
    }
}
