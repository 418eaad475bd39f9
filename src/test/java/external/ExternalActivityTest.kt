/*
 * Robolectric tests of the external activity screen. open sets the stub center's zone to UTC,
 * reloads the center repository from the Koin container, starts NavExternalActivities with a
 * DiaryActivity extra and waits until the nav host shows ExternalActivityFragment. The tests check
 * the rows of a far online booking and its cancel-after-confirmation path. They also check the
 * online access button for a booking two minutes away, and a service whose details are fetched
 * from the server by its id.
 */
package external

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.common.entities.api.home.DiaryActivity
import com.zalnerix.common.entities.api.home.DiaryActivityActions
import com.zalnerix.externalactivities.ui.activities.NavExternalActivities
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.AppTest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ExternalActivityTest : AppTest() {

    /** Starts NavExternalActivities with [booking], in a center whose time zone is UTC. */
    private fun open(booking: DiaryActivity): ExternalActivityFragment {
        server.center.put("zoneIana", "UTC")
        // Loading blocks here, so the repository holds the UTC zone before the activity formats
        // any time. This is why the rows below are read in UTC.
        runBlocking { GlobalContext.get().get<CenterRepository>().load() }
        val intent = Intent(RuntimeEnvironment.getApplication(), NavExternalActivities::class.java)
            .putExtra("bookingAction", booking)
        val activity = Robolectric.buildActivity(NavExternalActivities::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment
        waitUntil { host.childFragmentManager.primaryNavigationFragment is ExternalActivityFragment }
        return host.childFragmentManager.primaryNavigationFragment as ExternalActivityFragment
    }

    /**
     * Online bookings use the web activity type with a meeting address and a task id, which the
     * server's task list is matched on.
     */
    private fun online(date: String, idTask: Int) = DiaryActivity(
        idType = DiaryActivityActions.ACTIVITY_TO_WEB.id, name = "Yoga", date = date, duration = 45,
        url = "https://meet.example/yoga", idTask = idTask
    )

    @Test
    fun farOnlineActivityIsCancelledAfterYes() {
        server.external.tasks += JSONObject().put("idTask", 7).put("name", "Yoga")
        val fragment = open(online("2030-01-01T10:00:00Z", 7))
        with(fragment.binding) {
            // 2030-01-01T10:00:00Z is shown day-month-year, and a 45-minute duration gives the
            // span 10:00 - 10:45.
            assertEquals("01-01-2030", tvExternalActivityRow1.text.toString())
            assertEquals("10:00 - 10:45", tvExternalActivityRow2.text.toString())
            // The fourth row shows the staff in the service test; this booking sets none, so it
            // shows --.
            assertEquals("--", tvExternalActivityRow4.text.toString())
            assertEquals(fragment.getString(R.string.txt_btn_cancel_reservation), btnCancelExternalActivity.text.toString())
            btnCancelExternalActivity.performClick()
        }
        val manager = fragment.parentFragmentManager
        // The confirmation dialog is a fragment in the same manager. Its view exists only once the
        // dialog has been created, so the wait is on the view.
        waitUntil { manager.findFragmentByTag("CANCEL_EXTERNAL_ACTIVITY_DIALOG")?.view != null }
        manager.findFragmentByTag("CANCEL_EXTERNAL_ACTIVITY_DIALOG")!!.requireView()
            .findViewById<View>(R.id.btn_result_first).performClick()
        // After the yes button, the server's task must be marked cancelled before the activity
        // finishes.
        waitUntil { server.external.tasks[0].optBoolean("cancelled") }
        waitUntil { fragment.requireActivity().isFinishing }
    }

    @Test
    fun onlineActivityStartingSoonOffersOnlineAccess() {
        // A start two minutes away, written in UTC, makes the button offer access instead of
        // cancelling.
        val inTwoMinutes = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + 120_000))
        val fragment = open(online(inTwoMinutes, 8))
        val button = fragment.binding.btnCancelExternalActivity
        assertEquals(fragment.getString(R.string.btn_txt_external_activities_online_access), button.text.toString())

        button.performClick()
        // The access button starts the meeting address directly, with no confirmation dialog.
        assertEquals("https://meet.example/yoga", shadowOf(fragment.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun serviceIsFilledFromTheServer() {
        // The server entry is keyed by idStaffAssignTask 3, the same id the booking below carries.
        server.external.tasks += JSONObject().put("idStaffAssignTask", 3).put("name", "Physio")
            .put("date", "2030-01-01T09:00:00Z").put("duration", 30).put("room", "Room 2").put("staff", "Ana")
        // The booking carries only its type and id, so the title, times, room and staff all come
        // from the server.
        val fragment = open(DiaryActivity(idType = DiaryActivityActions.SERVICE.id, idStaffAssignTask = 3))
        with(fragment.binding) {
            // Once the title arrives, the server's data has been applied, so the other rows can be
            // checked.
            waitUntil { tvExternalActivityTitle.text.toString() == "Physio" }
            assertEquals("09:00 - 09:30", tvExternalActivityRow2.text.toString())
            assertEquals("Room 2", tvExternalActivityRow3.text.toString())
            assertEquals("Ana", tvExternalActivityRow4.text.toString())
            toolbarComponent.toolbarBinding.backButton.performClick()
        }
        // The back button finishes the activity.
        assertTrue(fragment.requireActivity().isFinishing)
    }
}
