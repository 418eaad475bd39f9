/*
 * Robolectric tests of three booking dialogs, each shown as a child of a host fragment in a fresh
 * activity. fee builds dialog data with a code and two callbacks that append "credits" or "fee" to
 * the shared calls list, so after several taps the list records which callbacks ran and in what
 * order. tap clicks a button, lets the main looper run and asserts the dialog has closed. Each
 * test also shows a dialog with no data and expects it not to stay added.
 */
package dialogs

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.dialogs.FeeAndCreditsThreeButtonDialogFragment
import app.ui.dialogs.FeeAndCreditsTwoButtonDialogFragment
import app.ui.dialogs.InfoDialogFragment
import app.ui.dialogs.MainMenuFragment
import app.ui.dialogs.MapsFragment
import app.ui.dialogs.TimeTableBookingFragment
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.uimodel.commons.InfoDataModel
import com.zalnerix.common.entities.uimodel.timetablebooking.FeeAndCreditsDialogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class BookingDialogsTest : AppTest() {

    /**
     * A new list for each test, since JUnit creates a new instance for every test method.
     */
    private val calls = mutableListOf<String>()

    private fun fee(code: Int) =
        FeeAndCreditsDialogData("T", "M", code, "Use 2 credits", null, { calls += "credits" }, { calls += "fee" })

    /** Shows the dialog as a child of host, which is added to a fresh activity. */
    private fun <D : DialogFragment> show(host: Fragment, dialog: D): D {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        dialog.show(host.childFragmentManager, "dialog")
        // Idling the main looper runs the pending show transaction, so the binding exists when the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun DialogFragment.tap(button: View) {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Every button, cancel included, must close the dialog.
        assertFalse(isAdded)
    }

    @Test
    fun twoButtonDialog() {
        val credits = show(MapsFragment(), FeeAndCreditsTwoButtonDialogFragment().apply { feeAndCreditsData = fee(7033) })
        assertEquals("T", credits.binding.dialogTitle.text.toString())
        assertEquals("Use 2 credits", credits.binding.btnAction.text.toString())
        credits.tap(credits.binding.btnAction)
        val other = show(MapsFragment(), FeeAndCreditsTwoButtonDialogFragment().apply { feeAndCreditsData = fee(402) })
        assertEquals(other.getString(R.string.fee_dialog_action), other.binding.btnAction.text.toString())
        other.tap(other.binding.btnAction)
        val cancel = show(MapsFragment(), FeeAndCreditsTwoButtonDialogFragment().apply { feeAndCreditsData = fee(7033) })
        cancel.tap(cancel.binding.btnCancel)
        // Cancel closes the dialog without adding an entry, so only the two action taps are
        // recorded.
        assertEquals(listOf("credits", "fee"), calls)
        assertFalse(show(MapsFragment(), FeeAndCreditsTwoButtonDialogFragment()).isAdded)
    }

    @Test
    fun threeButtonDialog() {
        // Opens a fresh dialog each time, because each tap closes the previous one.
        fun open() = show(TimeTableBookingFragment(), FeeAndCreditsThreeButtonDialogFragment().apply { feeAndCreditsData = fee(7033) })
        val a = open()
        assertEquals("Use 2 credits", a.binding.btnActionCredits.text.toString())
        a.tap(a.binding.btnActionCredits)
        open().let { it.tap(it.binding.btnActionFee) }
        open().let { it.tap(it.binding.btnCancel) }
        assertEquals(listOf("credits", "fee"), calls)
        assertFalse(show(TimeTableBookingFragment(), FeeAndCreditsThreeButtonDialogFragment()).isAdded)
    }

    @Test
    fun infoDialog() {
        val listener = object : InfoDialogFragment.InfoDialogListener {
            override fun onFinish() { calls += "finish" }
        }
        fun open() = show(MainMenuFragment(), InfoDialogFragment().apply { infoData = InfoDataModel("T", "S", "M", "Go", listener) })
        val a = open()
        assertEquals("S", a.binding.headerDoubleText.headerDoubleTextBinding.subtitle.text.toString())
        assertEquals("Go", a.binding.btnInfoFinish.text.toString())
        a.tap(a.binding.btnInfoFinish)
        open().let { it.tap(it.binding.toolbarComponent.toolbarBinding.backButton) }
        // The back button closes the dialog without calling onFinish.
        assertEquals(listOf("finish"), calls)
        assertFalse(show(MainMenuFragment(), InfoDialogFragment()).isAdded)
    }
}
