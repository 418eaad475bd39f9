/*
 * Robolectric tests of the diet privacy consent screen, reached through the center navigation
 * graph after the stub center is given a privacy URL. Accepting must show the loading frame,
 * record consent on the server and return to the main center screen. Cancelling opens an info
 * dialog whose positive button finishes the activity without recording consent.
 */
package diet

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.diet.ui.fragments.DietLOPDFragment
import dialogs.InfoDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class DietLopdTest : AppTest() {

    private val url = "https://center.test/diet-privacy"

    private fun open(): Pair<CenterActivity, DietLOPDFragment> {
        // Set before launch so the center the screen reads carries the privacy address.
        server.center.getJSONObject("centerSetting").put("publicLOPDDietUrl", url)
        val a = launchCenter()
        centerNav(a).navigate(R.id.diet_lopd_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return a to currentFragment(a) as DietLOPDFragment
    }

    @Test
    fun acceptLeavesOnceTheServerRecordedConsent() {
        val (a, f) = open()
        val text = f.binding.tvDietLopdText.text as Spanned
        // The text must carry exactly one link, and it points at the configured URL.
        assertEquals(url, text.getSpans(0, text.length, URLSpan::class.java).single().url)
        assertFalse(server.diet.lopdAccepted)
        // The click and the loading check both run while this thread holds the server object's
        // lock, before waiting for the outcome.
        synchronized(server) {
            f.binding.btnDietLopdAccept.performClick()
            assertEquals(View.VISIBLE, f.binding.frameLoading.visibility)
        }
        waitUntil { centerNav(a).currentDestination?.id == R.id.main_center }
        assertTrue(server.diet.lopdAccepted)
    }

    @Test
    fun cancelDialogOkFinishesTheActivity() {
        val (a, f) = open()
        f.binding.btnDietLopdCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up by its tag in the same manager that holds the screen.
        val d = f.parentFragmentManager.findFragmentByTag("INFO_PERMISSION_DIALOG") as InfoDialogFragment
        (d.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
        // Finishing through the dialog leaves consent unrecorded.
        assertFalse(server.diet.lopdAccepted)
    }
}
