/*
 * Shows one booked video call taken from the navigation arguments, and switches its main button
 * between cancelling the booking and joining the call. The booking date is compared with the
 * current UTC time. While the call still lies ahead, the button cancels it and a one-shot
 * 30-second timer is kept armed; once the call is due, the timer is stopped and the button calls
 * getDoxy. Cancel results and errors arrive through view-model LiveData, which setupListeners
 * observes, onPause detaches and onResume attaches again.
 */
package com.zalnerix.chat.ui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.dualprat.tg.R
import databinding.FragmentScheduledVideoCallBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import observer.VerifyEmailResultObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.DateUtils
import utils.getCurrentDate
import utils.getDeviceTimeZone
import utils.isGraterThan
import videocall.RefreshTimerTask
import videocall.ScheduledVideoCallFragmentArgs
import viewmodel.VideoCallViewModel

class ScheduledVideoCallFragment : Fragment() {

    /**
     * Resolved through Koin on first access via getVideoCallViewModel, so it is not created until
     * render or listener setup needs it.
     */
    private val videoCallViewModel: Lazy<VideoCallViewModel> = viewModel()
    /**
     * Navigation arguments carrying the booking; every read of booking data goes through
     * getBooking.
     */
    private val bookingLazy: NavArgsLazy<ScheduledVideoCallFragmentArgs> = navArgs()
    lateinit var binding: FragmentScheduledVideoCallBinding
    private lateinit var navController: NavController
    /**
     * Null until scheduleRefresh first runs, then replaced by a fresh Timer on each restart,
     * because a cancelled Timer rejects new tasks.
     */
    private var refreshTimer: Timer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Binding is lateinit, so it must be assigned here before onViewCreated and onResume touch
        // any view.
        binding = FragmentScheduledVideoCallBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Fun: onViewCreated
     * Abstract: Start to setup all that we need
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before setupListeners and the observers use navController to navigate.
        navController = Navigation.findNavController(view)
        renderVideoCall()
        setupListeners()
        // Runs after renderVideoCall, so a timer is armed again even when rendering had just
        // cancelled it for a booking already due.
        scheduleRefresh()
    }

    /**
     * Fun: renderVideoCall
     * Abstract: Fun to render the data of videocall
     */
    @SuppressLint("SimpleDateFormat")
    fun renderVideoCall() {
        // Null when the booking has no date; the button branch below relies on the date being
        // present.
        val bookingDataDateFormated = getBooking().booking.date?.let { date ->
            SimpleDateFormat(PATTERN_UTC, Locale.getDefault()).parse(date)
        }
        val dateTimeNow = DateUtils.parseDate(getCurrentDate(TimeZone.getTimeZone("UTC")), format = PATTERN_UTC)

        // Hour shown to the user, formatted in the center's IANA zone rather than the device zone;
        // it is reused in the access instructions text.
        val bookingTime = getBooking().booking.date?.let {
            DateUtils.formatTime(
                date = it,
                outputFormat = TIME_FORMAT,
                timeZone = getVideoCallViewModel().centerRepository.getCenter().zoneIana
            )
        }
        with(binding) {
            frameLoading.visibility = View.GONE
            // Clears any spinner left by a pull-to-refresh, because each render marks the end of a
            // refresh.
            swipeScheduledVideocall.isRefreshing = false

            headerDoubleText.headerDoubleTextBinding.title.text =
                getString(R.string.txt_videocall_scheduled_for)

            headerDoubleText.headerDoubleTextBinding.subtitle.text =
                getBooking().booking.name

            // The description block is shown only when the booking has one and is hidden
            // otherwise.
            getBooking().booking.description?.let {
                contentScheduledVideocallDescription.visibility = View.VISIBLE
                tvScheduledVideocallDescription.text = it
            } ?: run { contentScheduledVideocallDescription.visibility = View.GONE }

            tvScheduledVideocallDate.text = getString(
                R.string.txt_booking_asigned_msg,
                getBooking().booking.date?.let {
                    // The date uses both the device zone and the center zone. With no booking
                    // date, null is passed as the format argument.
                    DateUtils.formatDate(
                        date = it,
                        outputFormat = getString(R.string.txt_format_date_2),
                        deviceTimeZone = getDeviceTimeZone(context = requireContext()),
                        timeZone = getVideoCallViewModel().centerRepository.getCenter().zoneIana
                    )
                }
            )

            tvScheduledVideocallHour.text = bookingTime
            tvScheduledVideocallRoom.text = getBooking().booking.staff
            tvScheduledVideocallType.text = getString(R.string.txt_videocall_online)
            tvScheduledVideocallStaffName.text = getBooking().booking.staff
            tvScheduledVideocallDuration.text = getString(
                R.string.txt_time_minutes, getBooking().booking.duration.toString()
            )

            //Text access instructions videocall
            tvScheduledVideocallInstructions.text =
                getString(R.string.txt_videocall_access_instructions_msg, "10", bookingTime)

            //Compare time now for button access
            with(btnCancelScheduledVideocallReserved) {
                // Cancel mode applies while isGraterThan reports the booking date as later than
                // the UTC now parsed above; otherwise the button switches to joining the call.
                if (bookingDataDateFormated!!.isGraterThan(timeDataNow = dateTimeNow)) {
                    setBackgroundTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.background_booking_button_cancel
                            )
                        )
                    )
                    text = getString(R.string.txt_btn_cancel_reservation)

                    setOnClickListener {
                        with(binding) {
                            // The button is hidden and the spinner shown until bookingObserver
                            // receives the cancel result and reverses both.
                            btnCancelScheduledVideocallReserved.visibility = View.GONE
                            swipeScheduledVideocall.isRefreshing = true
                        }
                        getBooking().booking.let {
                            // The date is parsed again from the raw string with the same pattern.
                            // The outcome comes back through cancelBookingResult, not as a return
                            // value.
                            getVideoCallViewModel().cancelVideoCall(
                                shiftId = it.id,
                                date = SimpleDateFormat(
                                    PATTERN_UTC, Locale.getDefault()
                                ).parse(it.date!!)
                            )
                        }
                    }
                    // Each render in cancel mode restarts the 30-second timer, so refreshes
                    // continue until the call time is reached.
                    scheduleRefresh()
                } else {
                    // Once the call is due, no further timed refresh is scheduled from here.
                    refreshTimer?.cancel()
                    setBackgroundTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.corporate_color
                            )
                        )
                    )
                    text = getString(R.string.btn_txt_videocall_access)
                    setOnClickListener {
                        // Same request as the pull-to-refresh listener.
                        getVideoCallViewModel().getDoxy()
                    }
                }
            }
        }
    }

    /**
     * Fun: setupListeners
     * Abstract: Fun to setup all listeners
     */
    fun setupListeners() {
        //Button back toolbarComponent
        with(binding) {
            toolbarComponent.toolbarBinding.backButton.setOnClickListener {
                navController.navigate(R.id.action_scheduled_videocall_fragment_to_reserve_videocall)
            }
            //Update refresh videoCall
            swipeScheduledVideocall.setOnRefreshListener {
                getVideoCallViewModel().getDoxy()
            }
        }

        // Both observers are bound to viewLifecycleOwner. Re-observing with the same observer and
        // owner, as onResume does, is ignored by LiveData.
        with(getVideoCallViewModel()) {
            //Observe bookingObserver
            cancelBookingResult.observe(viewLifecycleOwner, bookingObserver)

            //Observe error
            errorState.observe(viewLifecycleOwner, errorObserver)
        }

        binding.swipeScheduledVideocall.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.corporate_color)
        )
    }

    /**
     * Observer: bookingObserver
     * Abstract: Observer of the videocall cancellation
     */
    private val bookingObserver = Observer<Any?> {
        // Fires on any emission, including null, and always leaves this screen after restoring the
        // button and stopping the timer.
        with(binding) {
            swipeScheduledVideocall.isRefreshing = false
            btnCancelScheduledVideocallReserved.visibility = View.VISIBLE
            refreshTimer?.cancel()
            navController.navigate(R.id.reserve_videocall_fragment)
        }
    }

    private val errorObserver = VerifyEmailResultObserver(fragment = this, typeError = 5)

    fun getVideoCallViewModel() = videoCallViewModel.value

    fun getBooking() = bookingLazy.value

    override fun onResume() {
        renderVideoCall()
        setupListeners()
        super.onResume()
    }

    /**
     * Detaching here means a cancel result or error that arrives while paused neither navigates
     * nor reports; onResume attaches both observers again.
     */
    override fun onPause() {
        getVideoCallViewModel().cancelBookingResult.removeObserver(bookingObserver)
        getVideoCallViewModel().errorState.removeObserver(errorObserver)
        // Timer.cancel is harmless on an already cancelled timer, so repeating it in onStop and
        // onDestroyView keeps a RefreshTimerTask from firing after the view is gone.
        refreshTimer?.cancel()
        super.onPause()
    }

    override fun onStop() {
        refreshTimer?.cancel()
        super.onStop()
    }

    override fun onDestroyView() {
        refreshTimer?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val ZERO = 0

        private const val PATTERN_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val TIME_FORMAT = "%s:%s"
        /**
         * 30000 ms, which is the 30-second delay before RefreshTimerTask runs.
         */
        private const val MILLIS = 30000L

        /**
         * Restarts the timer that runs the refresh task after 30 seconds
         */
        fun ScheduledVideoCallFragment.scheduleRefresh() {
            // Cancelling first leaves at most one pending task and one timer thread, even when
            // render and onViewCreated both call this in a row.
            refreshTimer?.cancel()
            refreshTimer = Timer()
            refreshTimer?.schedule(
                RefreshTimerTask(this),
                MILLIS
            )
        }
    }
}
