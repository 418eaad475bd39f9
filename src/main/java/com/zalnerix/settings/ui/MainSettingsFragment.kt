/*
 * Builds the settings menu screen: onCreateView inflates the layout and stores the binding, then
 * onViewCreated looks up the NavController from the view and wires each menu button to a
 * navigation action. Some buttons are shown or hidden from stored state read through the view
 * model: the center's onboarding permission, a bascule-linked preference, and whether the last
 * Google account holds the fitness permissions. Sign-out clears the session through the view
 * model, broadcasts a sign-off intent and navigates to login. A no-op observer keeps the view
 * model's activity LiveData observed between onViewCreated and onDestroyView.
 */
package com.zalnerix.settings.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import bindings.FragmentMainSettingsBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.proyecto.dualprat.tg.R
import handler.ChildFragmentHandler as FragmentDialogManager
import googlefit.GoogleFitManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.MainSettingsViewModel

class MainSettingsFragment : Fragment() {

    /**
     * Created lazily through Koin on first access and scoped to this fragment.
     */
    private val viewModel: MainSettingsViewModel by viewModel()
    /**
     * Assigned in onCreateView, which the framework calls before onViewCreated, so the reads in
     * onViewCreated find it set.
     */
    private lateinit var binding: FragmentMainSettingsBinding
    /**
     * Set at the start of onViewCreated; every click handler and the receiver read it, so none of
     * them may run before the view exists.
     */
    private lateinit var navController: NavController
    /**
     * Wraps this fragment's childFragmentManager and is created at the end of onViewCreated.
     */
    private lateinit var childFragmentAdapter: FragmentDialogManager

    /**
     * Does nothing with emitted values; it is registered on activityMainSettings so that LiveData
     * has an active observer, and it is kept as a field so onDestroyView can remove the same
     * instance.
     */
    private val observer = Observer<Any?> { }

    // Signs the user out and returns to login once the account has been deleted; it is never registered here.
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    private val deleteAccountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { intentLocal ->
                if (intentLocal.action == "com.example.app.DELETE_ACCOUNT") {
                    // Pops the current screen first, then signs out and tells other receivers
                    // through the sign-off broadcast before moving to login.
                    activity?.onBackPressed()
                    viewModel.signOff()
                    activity?.sendBroadcast(Intent("com.example.app.SIGN_OFF"))
                    val bundle = Bundle()
                    // Only navigate when the current destination offers the login action
                    val destination = navController.currentDestination
                    // getAction returns null when the current destination has no such action, and
                    // navigating by that id would then throw IllegalArgumentException.
                    if (destination != null && destination.getAction(R.id.action_navigate_login) != null) {
                        navController.navigate(R.id.action_navigate_login, bundle, null)
                    }
                    try {
                        // Unregisters after handling one delete event; unregistering a receiver
                        // that isn't registered throws IllegalArgumentException, which the empty
                        // catch swallows.
                        requireActivity().unregisterReceiver(this)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        binding.apply {
            toolbarComponent.toolbarBinding.backButton.setOnClickListener {
                requireActivity().onBackPressed()
            }

            // A missing key falls back to the default, and the elvis covers a null return, so the
            // format argument passed to getString is never null.
            val appVersionPreference = viewModel.appVersionPreference
            tvSettingsAppVersion.text = getString(
                R.string.txt_settings_version,
                appVersionPreference.preferences.getString(appVersionPreference.key, "") ?: ""
            )

            btnSettingsDeleteAccount.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_deleteAccountFragment,
                    Bundle()
                )
            }

            btnSettingsPrivacyPolicy.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_privacyPolicySettings,
                    Bundle()
                )
            }

            btnSettingsTermsOfUse.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_termsConditionsSettings,
                    Bundle()
                )
            }

            btnSettingsDataDownload.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_dataDownloadFragment,
                    Bundle()
                )
            }

            btnSettingsNotificationNotice.apply {
                setOnClickListener {

                    navController.navigate(
                        R.id.action_navigate_mainSettings_to_noticeSettings,
                        Bundle()
                    )
                }
            }

            btnSettingsAccessInformation.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_accessInformationFragment,
                    Bundle()
                )
            }

            btnSettingsPersonalInformation.setOnClickListener {

                navController.navigate(
                    R.id.action_navigate_mainSettings_to_personalInformationSettingsFragment,
                    Bundle()
                )
            }

            btnSettingsChangeLanguage.apply {
                setOnClickListener {
                    navController.navigate(
                        R.id.action_to_language_setting,
                        Bundle()
                    )
                }
            }

            // The assistant button is shown and wired only when the center's onboarding permission
            // is active; otherwise GONE hides it so it takes no layout space.
            if (viewModel.centerRepository.getCenter().centerPermission.isActiveOnBoarding) {
                btnSettingsAssistantConfig.visibility = View.VISIBLE

                btnSettingsAssistantConfig.setOnClickListener {
                    navController.navigate(
                        R.id.action_mainSettingsFragment_to_assistantSetupFragment,
                        Bundle()
                    )
                }
            } else {
                btnSettingsAssistantConfig.visibility = View.GONE
            }

            btnSettingsFrecuentQuestions.setOnClickListener {
                navController.navigate(
                    R.id.action_navigate_mainSettings_to_frecuentQuestionsFragment,
                    Bundle()
                )
            }

            // Order: the view model sign-off runs first, then the broadcast, then navigation to
            // login.
            btnSettingsSignOff.setOnClickListener {
                viewModel.apply {
                    signOff()
                }
                activity?.sendBroadcast(Intent("com.example.app.SIGN_OFF"))
                navController.navigate(
                    R.id.action_navigate_login,
                    Bundle()
                )
            }

            val basculeLinkedPreference = viewModel.basculeRepository.basculeLinkedPreference
            // Read with false as the default, so an unset preference leaves the button at its
            // layout visibility with no listener.
            if (basculeLinkedPreference.preferences.getBoolean(basculeLinkedPreference.key, false)) {
                btnSettingsBasculeConfig.visibility = View.VISIBLE
                btnSettingsBasculeConfig.setOnClickListener {
                    navController.navigate(
                        R.id.action_mainSettingsFragment_to_basculeSetupFragment,
                        Bundle()
                    )
                }
            }

            // hasPermissions checks that the last signed-in account has been granted every scope
            // in fitnessOptions; only then is the unlink button wired and made visible.
            val account: GoogleSignInAccount? =
                GoogleFitManager(this@MainSettingsFragment).getLastSignedInAccount()
            if (GoogleSignIn.hasPermissions(account, GoogleFitManager.fitnessOptions)) {
                binding.btnSettingsUnlinkGoogleFit.setOnClickListener {
                    navController.navigate(
                        R.id.action_navigate_mainSettings_to_unlinkGoogleFitFragment,
                        Bundle()
                    )
                }

                binding.btnSettingsUnlinkGoogleFit.visibility = View.VISIBLE
            }

            childFragmentAdapter = FragmentDialogManager(childFragmentManager)
        }


        // Observes with viewLifecycleOwner, so the observer is also dropped automatically when the
        // view is destroyed; onDestroyView removes it explicitly as well.
        viewModel.activityMainSettings.observe(viewLifecycleOwner, observer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to a parent, then binds the generated binding to the root
        // view and returns that view.
        return layoutInflater.inflate(R.layout.fragment_main_settings, null, false).apply {

            binding = FragmentMainSettingsBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        // Removes the no-op observer before the base class tears down the view.
        viewModel.activityMainSettings.removeObserver(observer)
        super.onDestroyView()
    }
}
