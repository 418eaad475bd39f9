/*
 * Shows two notification switches, one for notice emails and one for polls, loads them from stored
 * preferences and passes the user's changes to the view model. onCreateView binds the layout.
 * onViewCreated registers two no-op observers on view model LiveData, sets each switch from its
 * preference, and only then attaches the listeners. onDestroyView removes the observers.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.proyecto.dualprat.tg.R
import databinding.FragmentNotificationNoticesSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.NotificationNoticesSettingsViewModel

class NotificationNoticesSettingsFragment : Fragment() {

    private val viewModel: NotificationNoticesSettingsViewModel by viewModel()
    private lateinit var binding: FragmentNotificationNoticesSettingsBinding
    /**
     * No-op observers that only keep the matching LiveData observed; they are kept as fields so
     * onDestroyView can remove the same instances.
     */
    private val pollObserver = Observer<Any?> { }
    private val termsObserver = Observer<Any?> { }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {

            toolbarComponent.toolbarBinding.backButton.setOnClickListener {
                requireActivity().onBackPressed()
            }

            // Registered with the fragment itself as owner, not the view lifecycle, so the removal
            // in onDestroyView is what ends observation when the view goes.
            viewModel.pollObserver.observe(
                this@NotificationNoticesSettingsFragment,
                pollObserver
            )

            viewModel.termsConditionsState.observe(
                this@NotificationNoticesSettingsFragment,
                termsObserver
            )

            val termsPreferences = viewModel.termsRepository.preferencesDataManager
            // Both switches are set before their listeners are attached, so these initial values
            // don't reach the view model; a missing key reads as false, giving an unchecked
            // switch.
            switchSettingsTermsConditionsPushEmail.isChecked =
                termsPreferences.sharedPreferences.getBoolean(termsPreferences.acceptNoticesKey, false)
            val userPreferences = viewModel.userRepository.preferencesDataManager
            switchReceivePoll.isChecked =
                userPreferences.sharedPreferences.getBoolean(userPreferences.receivePollKey, false)

            // The isPressed check filters out changes made in code, passing on only changes made
            // while the user is pressing the switch.
            switchSettingsTermsConditionsPushEmail.setOnCheckedChangeListener { _, _ ->
                if (switchSettingsTermsConditionsPushEmail.isPressed)
                    viewModel.updateTermsConditionsEmail(switchSettingsTermsConditionsPushEmail.isChecked)
            }

            switchReceivePoll.setOnCheckedChangeListener { _, _ ->
                if (switchReceivePoll.isPressed) {
                    viewModel.updateUserNotificationState(switchReceivePoll.isChecked)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(
            R.layout.fragment_notification_notices_settings,
            null,
            false
        ).apply {
            binding = FragmentNotificationNoticesSettingsBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        // Pairs with the registrations in onViewCreated, ending observation when the view goes
        // even though the fragment owner may still be alive.
        viewModel.pollObserver.removeObserver(pollObserver)
        viewModel.termsConditionsState.removeObserver(termsObserver)
        super.onDestroyView()
    }
}
