/*
 * Robolectric tests of the center's home screen. launch stores the experience options in
 * preferences, sets the stub home backend's flag and menu, opens the center activity and waits
 * until the grid has items and the loading frame is hidden. The tests read the grid's MenuOption
 * items by idOption and build an item's view straight from the adapter to click it. They check
 * which options appear and in what order, the navigation and browser intents the options trigger,
 * the notification badge set by a broadcast, and that a swipe refresh ends with the content shown.
 */
package center.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.adapters.GridCenterAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.center.ui.MainCenterFragment
import com.zalnerix.center.ui.CenterPreferences
import com.zalnerix.common.entities.api.MenuOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.HomeBackend
import testutil.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainCenterTest : AppTest() {

    private fun launch(hidePlanDetails: Boolean = false): Pair<CenterActivity, GridView> {
        // The stored value is a comma-separated list of option ids. commit, unlike apply, writes
        // it synchronously before the activity starts.
        prefs.edit().putString(CenterPreferences.EXPERIENCE_OPTIONS_KEY, "1,2,3,8,14,-1").commit()
        server.home.hidePlanDetails = hidePlanDetails
        // The server offers option 15, but it is absent from the stored list, so it must not
        // appear.
        server.home.menuOptions.add(HomeBackend.Option(15, "Capacity"))
        val activity = launchCenter()
        val grid = activity.findViewById<GridView>(R.id.gridview_main_center)
        waitUntil { (grid.adapter?.count ?: 0) > 0 && !activity.findViewById<View>(R.id.frame_loading).isShown }
        return activity to grid
    }

    private fun optionView(grid: GridView, id: Int): View {
        // Finds the position by id rather than by index, so the lookup still holds when options
        // are hidden. first throws if the id is not in the grid.
        val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as MenuOption).idOption == id }
        // A fresh item view is built each time, with no view passed in to recycle.
        return grid.adapter.getView(position, null, grid)
    }

    @Test
    fun showsContactAndTheOptionsTheExperienceAndPlanAllow() {
        val (activity, grid) = launch(hidePlanDetails = true)
        // 1 is hidden by hidePlanDetails; 15 is not among the experience options.
        val ids = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as MenuOption).idOption }
        // The expected order follows the stored list, with option 1 removed.
        assertEquals(listOf(2, 3, 8, 14, -1), ids)
        val contact = activity.findViewById<TextView>(R.id.tv_center_contact)
        assertEquals(server.center.getString("phone"), contact.text.toString())
        assertTrue(contact.isShown && grid.isShown)
    }

    @Test
    fun timetableOptionNavigatesToBooking() {
        val (activity, grid) = launch()
        optionView(grid, 3).performClick()
        waitUntil { centerNav(activity).currentDestination?.id == R.id.nav_to_timetable_booking }
    }

    @Test
    fun bookingAndPartnerOptionsOpenTheirAddresses() {
        // Set before launch so the center the activity loads carries the address.
        server.center.getJSONObject("config").put("urlExternalBooking", "https://booking.invalid/c1")
        val (activity, grid) = launch()
        val started = shadowOf(activity.application)
        optionView(grid, 14).performClick()
        // The booking option's intent is already there right after the click. The partner option's
        // intent is waited for, and its user parameter carries the address with @ encoded as %40.
        assertEquals("https://booking.invalid/c1", started.nextStartedActivity.dataString)
        optionView(grid, -1).performClick()
        waitUntil { started.peekNextStartedActivity() != null }
        assertEquals(
            "https://partner.example.com/open?user=user%40center.invalid", started.nextStartedActivity.dataString
        )
    }

    @Test
    fun notificationBroadcastShowsTheBadge() {
        val (activity, grid) = launch()
        activity.sendBroadcast(
            Intent("com.Intelinova.TgApp.THERE_IS_A_NOTIFICATION").putExtra("THERE_NOTIFICATIONS", true)
        )
        // The adapter's flag flips on the broadcast. The badge is checked only afterwards, on a
        // freshly built view of option 8.
        waitUntil { (grid.adapter as GridCenterAdapter).thereAreNotifications.get() }
        assertEquals(View.VISIBLE, optionView(grid, 8).findViewById<View>(R.id.view_notification_badge).visibility)
    }

    @Test
    fun notificationsOptionAndSwipeEndWithTheContentShown() {
        val (activity, grid) = launch()
        optionView(grid, 8).performClick()
        waitUntil { grid.isShown && !activity.findViewById<View>(R.id.frame_loading).isShown }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_main_center)
        // Refreshing is set by hand because no swipe gesture runs; scheduleRefresh then starts the
        // reload.
        swipe.isRefreshing = true
        (currentFragment(activity) as MainCenterFragment).scheduleRefresh()
        // Advances the main looper's clock by 300 ms so work posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { !swipe.isRefreshing && grid.isShown }
    }
}
