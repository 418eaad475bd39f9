/*
 * Drives the center's main screen: a header with profile, notification and wallet buttons, a
 * banner with welcome text, a contact row and a grid of menu options. loadCenterData runs on every
 * resume and after each delayed refresh. It shows the loading frame and launches the view model's
 * center-info and menu loads. The view model's LiveData values then update the UI through
 * observers that are attached in onViewCreated and detached in onDestroyView. Menu options are
 * filtered against the stored experience ids before the grid adapter is built, and taps are routed
 * by option id to navigation destinations, web pages or the notification load. A broadcast
 * receiver, registered and unregistered alongside the observers, updates the adapter's
 * notification flag.
 */
package com.zalnerix.center.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.adapters.GridCenterAdapter
import com.zalnerix.common.entities.api.MenuOption
import databinding.FragmentMainCenterBinding
import dialogs.DialogButtonListener
import dialogs.InfoDialogData
import dialogs.InfoMessageDialog
import kotlinx.coroutines.launch
import notifications.NotificationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.BrowserUtils
import utils.ProfileImageUtils
import viewmodel.MainCenterViewModel

class MainCenterFragment : Fragment() {

    private lateinit var binding: FragmentMainCenterBinding
    /**
     * The JvmName renames the delegated property's generated getter so that it does not clash on
     * the JVM with the explicit getMainViewModel() below; the same applies to the notification
     * view model.
     */
    @get:JvmName("mainViewModelDelegate")
    private val mainViewModel: MainCenterViewModel by viewModel()
    @get:JvmName("notificationViewModelDelegate")
    private val notificationViewModel: NotificationViewModel by viewModel()

    /**
     * Assigned in onViewCreated from the fragment's view; the header listeners and
     * onMenuOptionClick rely on it being set.
     */
    private lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding must be assigned here, because every observer, the receiver and loadCenterData
        // read it after the view exists.
        binding = FragmentMainCenterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches exactly the observers attached in onViewCreated; if an observer is added there,
        // it should be removed here too.
        getMainViewModel().loading.removeObserver(loadingObserver)
        getMainViewModel().refresh.removeObserver(refreshListener)
        getMainViewModel().contact.removeObserver(contactObserver)
        getMainViewModel().menuOptions.removeObserver(menuObserver)
        getNotificationViewModel().state.removeObserver(notificationObserver)
        getMainViewModel().banner.removeObserver(bannerObserver)
        // The receiver was registered on the context rather than a lifecycle, so it has to be
        // unregistered here to pair with the registration in onViewCreated.
        context?.unregisterReceiver(notificationReceiver)
        super.onDestroyView()
    }

    fun getMainViewModel(): MainCenterViewModel {
        return mainViewModel
    }

    fun getNotificationViewModel(): NotificationViewModel {
        return notificationViewModel
    }

    /**
     * Posts loadCenterData on the main thread after 200 ms instead of calling it directly; it is
     * used by the swipe gesture, the refresh LiveData and the info dialog's OK button.
     */
    fun scheduleRefresh() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ loadCenterData() }, 200)
    }

    /**
     * The frame and the content are always set to opposite visibility; when loading ends, the
     * swipe spinner is also stopped, because nothing else clears it after a pull.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        binding.frameLoading.isVisible = isLoading
        binding.layoutContent.isVisible = !isLoading
        if (!isLoading) binding.swipeMainCenter.isRefreshing = false
    }

    /**
     * Only a true emission triggers a refresh; a false value is ignored.
     */
    val refreshListener = Observer<Boolean> { needsRefresh ->
        if (needsRefresh == true) {
            scheduleRefresh()
        }
    }

    /**
     * filterMenuOptions edits this same list in place, so it must run before the adapter is built;
     * each emission replaces the grid adapter with a new one.
     */
    private val menuObserver = Observer<ArrayList<MenuOption>> { menuOptions ->
        filterMenuOptions(
            menuOptions, CenterApp.preferences.experienceOptions
        )
        binding.gridviewMainCenter.adapter =
            GridCenterAdapter(requireContext(), menuOptions) { onMenuOptionClick(it) }
    }

    /**
     * Each emission replaces the click listener, so a tap dials the latest contact, the same value
     * shown in the text.
     */
    private val contactObserver = Observer<String> { contact ->
        binding.apply {
            layoutContactMainCenter.setOnClickListener {
                ViewUtils.dialNumber(
                    requireContext(), contact
                )
            }
            tvCenterContact.text = contact
        }
    }

    private val bannerObserver = Observer<String> { urlBanner ->
        binding.apply {
            // A null or empty URL leaves the banner as it is, while the welcome text is still set
            // on every emission.
            if (!urlBanner.isNullOrEmpty()) {
                // Spaces are percent-encoded before loading, e.g. "promo banner.png" becomes
                // "promo%20banner.png"; other characters are passed through unchanged.
                val url = urlBanner.replace(" ", "%20")
                headerAssistantMainCenter.setBannerImage(this@MainCenterFragment, url)
            }
            headerAssistantMainCenter.setWellcomeText(
                getString(R.string.txt_center_welcome)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        binding.apply {
            // When the stored account value is blank, the right button opens the notification
            // screen through generated directions; otherwise it opens notification history only if
            // the notifications preference is true, with false as the default, and is hidden in
            // every other case.
            if (getMainViewModel().accountManager.preferences.readValue().isBlank()) {
                headerAssistantMainCenter.setOnClickRightListener {
                    val directionAction: NavDirections =
                        MainCenterFragmentDirections.actionToNavToNotification()
                    navController.navigate(directionAction)
                }
            } else {
                val accountManager = getMainViewModel().accountManager
                if (!accountManager.preferences.readValue().isBlank() &&
                    accountManager.preferences.sharedPreferences.getBoolean(
                        accountManager.preferences.notificationsKey, false
                    )
                ) {
                    headerAssistantMainCenter.setOnClickRightListener {
                        navController.navigate(
                            R.id.action_to_nav_to_notification_history
                        )
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the header layout
                    // does not shift.
                    headerAssistantMainCenter.headerAssistantBinding.rightOption.visibility =
                        View.INVISIBLE
                }
            }
            headerAssistantMainCenter.setOnClickLeftListener {
                val directionAction: NavDirections =
                    MainCenterFragmentDirections.actionToNavToProfile()
                navController.navigate(
                    directionAction, NavOptions.Builder().build()
                )
            }
            headerAssistantMainCenter.setOnClickWalletListener {
                navController.navigate(
                    R.id.action_to_nav_to_deposit_selection_fragment
                )
            }

        }

        // Observers are bound to viewLifecycleOwner, so they stop receiving updates when the view
        // is destroyed; onDestroyView also removes them explicitly.
        getMainViewModel().loading.observe(viewLifecycleOwner, loadingObserver)
        getMainViewModel().refresh.observe(viewLifecycleOwner, refreshListener)
        getMainViewModel().contact.observe(viewLifecycleOwner, contactObserver)
        getMainViewModel().menuOptions.observe(viewLifecycleOwner, menuObserver)
        getNotificationViewModel().state.observe(viewLifecycleOwner, notificationObserver)
        getMainViewModel().banner.observe(viewLifecycleOwner, bannerObserver)

        // Registered only after the view exists, because the receiver reads
        // binding.gridviewMainCenter.
        context?.registerReceiver(
            notificationReceiver, IntentFilter(
                "com.Intelinova.TgApp.THERE_IS_A_NOTIFICATION"
            )
        )

        // A swipe does not load at once but schedules the delayed load; the spinner stops when
        // loadingObserver sees loading end.
        binding.swipeMainCenter.setOnRefreshListener { scheduleRefresh() }
        binding.swipeMainCenter.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.corporate_color
            )
        )

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so returning from any
        // destination reloads the center data.
        loadCenterData()
    }

    /**
     * Filtra las opciones del menú en base a los IDs de experiencia proporcionados.
     *
     * @param menuOptions Lista de todas las opciones del menú disponibles.
     * @param experienceOptions Array de IDs de experiencia habilitados (si es null, se eliminarán todas las opciones).
     */
    fun filterMenuOptions(
        menuOptions: ArrayList<MenuOption>, experienceOptions: IntArray?
    ) {
        // Removal goes through the iterator, since removing from the list inside a for loop would
        // throw ConcurrentModificationException. Example: with experience ids [1, 3],
        // hidePlanDetails true and options 1, 2 and 3, option 2 is removed as not enabled, option
        // 1 is removed by the plan-details rule, and only option 3 remains.
        val iterator = menuOptions.iterator()
        while (iterator.hasNext()) {
            val option = iterator.next()
            // A null experienceOptions makes isEnabled false for every option, so the list ends up
            // empty.
            val isEnabled = experienceOptions?.contains(option.idOption) == true
            if (!isEnabled) {
                iterator.remove()
            } else if (getMainViewModel().hidePlanDetails && 1 == option.idOption) {
                iterator.remove()
            }
        }
    }

    /**
     * An id that matches no branch does nothing.
     */
    fun onMenuOptionClick(menuOption: MenuOption) {
        when (menuOption.idOption) {
            -1 -> {
                // Acts only when the option carries an endpoint; the call runs in viewModelScope,
                // so it is not cancelled when this view is destroyed.
                menuOption.externalAppEndpoint?.let { deepLinkData ->
                    val viewModel = getMainViewModel()
                    viewModel.viewModelScope.launch {
                        viewModel.openExternalApp(deepLinkData)
                    }
                }
            }

            5 -> {
                // Navigation with an action id that the current destination lacks would throw, so
                // the tap is ignored unless the history action is available from where the
                // controller is now.
                if (navController.currentDestination?.getAction(
                        R.id.action_to_nav_to_notification_history
                    ) != null
                ) {
                    val arguments = Bundle().apply {
                        putInt("idPush", -1)
                        putString("message", null)
                    }
                    navController.navigate(
                        R.id.action_to_nav_to_notification_history, arguments, null
                    )
                }

            }

            9 -> {
                // These branches navigate only while the controller is still on main_center, so a
                // second tap after navigation has started does nothing.
                if (navController.currentDestination?.id == R.id.main_center) {
                    navController.navigate(
                        R.id.nav_to_questionnaries, null, null
                    )
                }
            }

            1 -> {
                if (navController.currentDestination?.id == R.id.main_center) {
                    navController.navigate(
                        R.id.nav_to_virtual_classes, null, null
                    )
                }
            }

            3 -> {
                if (navController.currentDestination?.id == R.id.main_center) {
                    navController.navigate(
                        R.id.nav_to_timetable_booking, null, null
                    )
                }
            }

            2 -> {
                if (navController.currentDestination?.id == R.id.main_center) {
                    navController.navigate(
                        R.id.nav_to_self_training, null, null
                    )
                }
            }

            8 -> {
                // The loading frame is shown by hand here; notificationObserver hides it again
                // once the notification view model emits a state.
                binding.frameLoading.visibility = View.VISIBLE
                binding.layoutContent.visibility = View.INVISIBLE
                getNotificationViewModel().load()
            }

            14 -> {
                // run executes only for a non-null urlExternalBooking; a null value leaves the tap
                // without effect.
                getMainViewModel().centerRepository.localData.getCenterConfig().urlExternalBooking?.run {
                    BrowserUtils.openUrl(requireContext(), this)
                }
            }

            12 -> {
                // Like id 14, but this case uses the secondary booking URL and checks it for null
                // before opening.
                if (getMainViewModel().centerRepository.localData.getCenterConfig().urlSecondaryExternalBooking != null) {
                    BrowserUtils.openUrl(
                        requireContext(),
                        getMainViewModel().centerRepository.localData.getCenterConfig().urlSecondaryExternalBooking
                    )
                }
            }

            15 -> {
                getMainViewModel().centerRepository.localData.getCenterInfo().centerSetting.let { centerSetting ->
                    BrowserUtils.openUrl(requireContext(), centerSetting.publicCapacityUrl)
                }
            }

            17 -> {
                // The URL is the formatted payments base, filled with the server preference and
                // the center id as an Int, followed by the fee redirect query; it is passed to the
                // web view destination under URL_CUSTOM.
                val bundle = Bundle()
                with(requireContext()) {
                    bundle.apply {
                        putString(
                            "URL_CUSTOM",
                            getString(
                                R.string.url_base_payments,
                                getMainViewModel().serverPreference.get(),
                                getMainViewModel().centerIdPreference.get().toInt()
                            ) + getString(
                                R.string.url_base_payments_query_redirect_fee
                            )
                        )
                    }
                }
                navController.navigate(
                    R.id.nav_to_webview, bundle, null
                )
            }

            16 -> {
                val bundle = Bundle()
                with(requireContext()) {
                    bundle.apply {
                        // Builds the same base URL as id 17, but with the services redirect query;
                        // unlike id 17, it navigates only from main_center.
                        putString(
                            "URL_CUSTOM",
                            getString(
                                R.string.url_base_payments,
                                getMainViewModel().serverPreference.get(),
                                getMainViewModel().centerIdPreference.get().toInt()
                            ) + getString(
                                R.string.url_base_payments_query_redirect_services
                            )
                        )
                    }
                }
                if (navController.currentDestination?.id == R.id.main_center) {
                    navController.navigate(
                        R.id.nav_to_webview, bundle, null
                    )
                }
            }
        }
    }

    fun loadCenterData() {
        binding.frameLoading.isVisible = true
        // The loading state is set directly here instead of waiting for the loading LiveData, so
        // the content hides at once.
        binding.layoutContent.visibility = View.GONE
        // Cargamos la imagen con Glide
        val headerAssistant = binding.headerAssistantMainCenter
        val context: Context = headerAssistant.context
        // The header's profile image is reloaded and circle-cropped on every call.
        Glide.with(headerAssistant).load(ProfileImageUtils.getProfileImage(context)).apply(
            RequestOptions.circleCropTransform()
        ).into(headerAssistant.headerAssistantBinding.ivProfile)

        val viewModel = getMainViewModel()
        // Each loaded flag is cleared before its matching load is launched, so the flag is false
        // when that coroutine starts.
        viewModel.centerInfoLoaded.set(false)
        viewModel.viewModelScope.launch { viewModel.loadCenterInfo() }
        viewModel.menuOptionsLoaded.set(false)
        viewModel.viewModelScope.launch { viewModel.loadMenuOptions() }
    }

    /**
     * Any notification state, whatever its content, hides the loading frame and shows the
     * content.
     */
    private val notificationObserver = Observer<NotificationCenterResponse> { _ ->
        binding.frameLoading.isVisible = false
        binding.layoutContent.isVisible = true
    }

    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.Intelinova.TgApp.THERE_IS_A_NOTIFICATION" -> {
                    // The flag can only be set once the grid holds a GridCenterAdapter, that is,
                    // after the first menu emission; a broadcast that arrives earlier changes
                    // nothing.
                    with(binding.gridviewMainCenter.adapter) {
                        if (this is GridCenterAdapter) {
                            // A missing extra counts as false; notifyDataSetChanged then redraws
                            // the cells with the new flag.
                            this.thereAreNotifications.set(
                                intent.getBooleanExtra("THERE_NOTIFICATIONS", false)
                            )
                            this.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * The OK button schedules a refresh; message must not be null, since the !! throws before the
     * dialog is created.
     */
    fun showInfoDialog(title: String?, message: String?) {
        val btnPositiveText = this.getString(R.string.txt_ok)
        val btnPositiveClick: DialogButtonListener = (object : DialogButtonListener() {
            override fun onClick() {
                scheduleRefresh()
            }
        })
        val infoMessageDialog = InfoMessageDialog()
        infoMessageDialog.data =
            InfoDialogData(title, message!!, btnPositiveText, btnPositiveClick)
        infoMessageDialog.show(
            this.parentFragmentManager, "INFO_PERMISSION_DIALOG"
        )
    }
}
