/*
 * Robolectric tests of the center selector. launch adds two centers to the stub server beside its
 * default one, starts AccountSelectorActivity, finds the picker fragment by its tag and waits for
 * three rows. One test covers filtering by search text, the empty-result message and the header
 * button that finishes the activity. Another covers a selection the server accepts: it finishes
 * the selector and lets the home load the new center's phone on refresh. A third covers a center
 * the server no longer has, which shows the generic error and keeps center 1 selected.
 */
package center.picker

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import app.ui.center.MyCentersFragment
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.activities.AccountSelectorActivity
import com.zalnerix.center.ui.MainCenterFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CenterPickerTest : AppTest() {

    private lateinit var activity: AccountSelectorActivity
    private lateinit var picker: MyCentersFragment
    /**
     * A getter rather than a stored value, because the binding exists only once launch has found
     * the fragment.
     */
    private val list get() = picker.binding.contentMyCenter.listSelectorMyCenter

    /**
     * Copies the server's center JSON so the new center has every field, then changes id, name and
     * phone. For example, id 2 gives phone +34900000002.
     */
    private fun center(id: Int, name: String) =
        JSONObject(server.center.toString()).put("id", id).put("name", name).put("phone", "+3490000000$id")

    /** Starts the selector with the server's center plus two more, and waits for the list. */
    private fun launch() {
        server.centers.centers += mapOf(2 to center(2, "North Gym"), 3 to center(3, "South Pool"))
        activity = Robolectric.buildActivity(AccountSelectorActivity::class.java).setup().get()
        picker = activity.supportFragmentManager.findFragmentByTag(AccountSelectorActivity.PICKER_TAG) as MyCentersFragment
        waitUntil { picker.view != null && list.adapter?.itemCount == 3 }
    }

    private fun tapRow(position: Int) {
        // RecyclerView lays out no rows until it is measured, so the list is given a 1080 by 1920
        // size first. Without this, findViewHolderForAdapterPosition finds no holder.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun listsFiltersAndGoesBack() {
        launch()
        val content = picker.binding.contentMyCenter
        // The lowercase search matches exactly one of the three centers, so case does not matter
        // to the filter.
        content.etSearchCenter.setText("north")
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, content.tvNotCentersWhenFiltering.visibility)
        content.etSearchCenter.setText("tennis")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, content.tvNotCentersWhenFiltering.visibility)
        content.headerAssistantMyCenters.headerAssistantBinding.ivProfile.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectionStoredOnServerFinishesSelectorAndTheHomeLoadsIt() {
        // The home is launched first, so the later refresh has a screen still showing the old
        // center's phone.
        val home = launchCenter()
        val contact = home.findViewById<TextView>(R.id.tv_center_contact)
        waitUntil { contact.text.toString() == server.center.getString("phone") }
        launch()
        tapRow(1)
        picker.binding.btSelectMyCenter.performClick()
        waitUntil { activity.isFinishing }
        // Row 1 was the center with id 2.
        assertEquals(2, server.centers.selectedCenterId)
        // The home's swipe reloads the center.
        (currentFragment(home) as MainCenterFragment).scheduleRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { contact.text.toString() == server.centers.centers[2]!!.getString("phone") }
    }

    @Test
    fun refusedSelectionKeepsSelectorOpen() {
        launch()
        tapRow(2)
        // Removing center 3 after it was picked makes the server refuse the selection.
        server.centers.centers.remove(3)
        picker.binding.btSelectMyCenter.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The server keeps the default center 1 selected.
        assertEquals(1, server.centers.selectedCenterId)
    }
}
