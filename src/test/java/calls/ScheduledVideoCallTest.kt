/*
 * Robolectric tests of the scheduled video call screen. Each builds a booking relative to the
 * current time, opens it in the center navigation graph and clicks the screen's cancel/access
 * button. A booking an hour ahead shows the cancel label, and cancelling marks it on the server. A
 * booking that began a minute ago shows the access label and opens its call link. A booking the
 * server does not have ends in a toast with the server's message. The tests wait on observable
 * results rather than fixed delays.
 */
package calls

import android.view.View
import android.widget.Button
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.chat.ui.fragments.ScheduledVideoCallFragment
import com.zalnerix.common.entities.api.home.DiaryActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppTest
import videocall.ScheduledVideoCallFragmentArgs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScheduledVideoCallTest : AppTest() {

    /**
     * The date is written in UTC with a literal Z, so the screen reads the same instant in any
     * machine zone. For example, minutesFromNow = -1 gives a start 60 000 ms in the past.
     */
    private fun booking(id: Int, minutesFromNow: Int) = DiaryActivity(
        id = id, name = "Nutrition", duration = 30, staff = "Ana",
        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() + minutesFromNow * 60_000L))
    )

    /**
     * Mirrors the booking into the stub server's list, with a call link built from its id that the
     * access test expects back.
     */
    private fun onServer(booking: DiaryActivity) = server.calls.bookings.add(
        JSONObject().put("id", booking.id).put("date", booking.date).put("duration", booking.duration)
            .put("url", "https://doxy.me/room${booking.id}")
    )

    /** Shows [booking] in the center graph; returns the screen's cancel/access button. */
    private fun button(a: CenterActivity, booking: DiaryActivity): Button {
        centerNav(a).navigate(R.id.scheduled_videocall_fragment, ScheduledVideoCallFragmentArgs(booking).toBundle())
        waitUntil { currentFragment(a) is ScheduledVideoCallFragment }
        return (currentFragment(a) as ScheduledVideoCallFragment).binding.btnCancelScheduledVideocallReserved
    }

    @Test
    fun futureBookingIsCancelledOnTheServer() {
        val booking = booking(1, 60).also { onServer(it) }
        val a = launchCenter()
        val button = button(a, booking)
        assertEquals(a.getString(R.string.txt_btn_cancel_reservation), button.text.toString())

        button.performClick()
        // Cancelling navigates to the reserve screen. The server record is checked only after that
        // navigation.
        waitUntil { centerNav(a).currentDestination?.id == R.id.reserve_videocall_fragment }
        assertTrue(server.calls.bookings[0].getBoolean("cancelled"))
        // Back to the call screen: the old result does not send it to the reserve screen again.
        centerNav(a).popBackStack()
        assertTrue(currentFragment(a) is ScheduledVideoCallFragment)
    }

    @Test
    fun startedBookingOpensTheCallLink() {
        val booking = booking(2, -1).also { onServer(it) }
        val a = launchCenter()
        val button = button(a, booking)
        assertEquals(a.getString(R.string.btn_txt_videocall_access), button.text.toString())

        // Pending started activities are cleared first, so the wait below can only match an intent
        // fired by this click.
        val app = shadowOf(RuntimeEnvironment.getApplication()).apply { clearNextStartedActivities() }
        button.performClick()
        waitUntil { app.peekNextStartedActivity()?.dataString == "https://doxy.me/room2" }
    }

    @Test
    fun serverErrorIsShown() {
        val a = launchCenter()
        // This booking is never put on the server, which is what makes the request fail.
        val button = button(a, booking(3, 60))

        button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Booking not found" }
        // The button stays visible after the failure.
        assertEquals(View.VISIBLE, button.visibility)
        // Leaving pauses the screen, which stops its 30-second refresh timer.
        centerNav(a).popBackStack()
        waitUntil { currentFragment(a) !is ScheduledVideoCallFragment }
    }
}
