/*
 * Tests the settings screens inside CenterActivity's nested navigation against the StubServer.
 * open() stores the server's user under user_data so the app starts signed in, then launches the
 * center, moves to the settings menu and optionally taps one of its entries. Each test then
 * changes the server's flags or the preferences and taps. It waits for the expected destination,
 * field error, loading frame or recorded request.
 */
package settings

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppTest
import viewmodel.DataDownloadSettingsViewModel

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    /** Opens the settings menu as the stored user and, if given, taps one of its buttons. */
    private fun open(button: Int? = null): CenterActivity {
        // Written before launch; the sign-off test checks that this same key is removed.
        prefs.edit().putString("user_data", server.user.toString()).commit()
        val a = launchCenter()
        centerNav(a).navigate(R.id.main_settings)
        shadowOf(Looper.getMainLooper()).idle()
        // Null skips the tap and leaves the menu open.
        button?.let { click(a, it) }
        return a
    }

    private fun click(a: CenterActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun destination(a: CenterActivity) = centerNav(a).currentDestination?.id

    @Test
    fun menuShowsVersionAndSignsOff() {
        val a = open()
        // The expected text is built from the package's own versionName, so it follows whatever
        // version the build carries.
        val version = a.packageManager.getPackageInfo(a.packageName, 0).versionName
        assertEquals("Version $version", a.findViewById<TextView>(R.id.tv_settings_app_version).text.toString())
        // Both buttons stay hidden with the default center permissions and no bascule_linked flag;
        // the data download test sets both and sees them.
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_settings_assistant_config).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_settings_bascule_config).visibility)
        click(a, R.id.btn_settings_sign_off)
        assertFalse(prefs.contains("user_data"))
        assertEquals(
            "com.zalnerix.login.fragment.LoginActivity",
            shadowOf(a).nextStartedActivity.component?.className
        )
    }

    @Test
    fun passwordMismatchWrongCurrentThenChanged() {
        val a = open(R.id.btn_settings_access_information)
        assertEquals(server.user.getString("email"), a.findViewById<EditText>(R.id.username_input).text.toString())
        assertFalse(a.findViewById<View>(R.id.save_button).isEnabled)
        // Fills current, new and repeat, checks that save is enabled, then taps it; the new
        // password defaults to Newpass12.
        fun save(current: String, repeat: String, new: String = "Newpass12") {
            a.findViewById<EditText>(R.id.current_password_input).setText(current)
            a.findViewById<EditText>(R.id.new_password_input).setText(new)
            a.findViewById<EditText>(R.id.repeat_new_password_input).setText(repeat)
            assertTrue(a.findViewById<View>(R.id.save_button).isEnabled)
            click(a, R.id.save_button)
        }
        fun error(id: Int) = a.findViewById<TextInputLayout>(id).error?.toString()
        // The first two errors are asserted right after the click with no wait. The wrong current
        // password is only known after the server replies, hence the waitUntil.
        save("Secret123", "short1", "short1")
        assertEquals(a.getString(R.string.txt_register_invalid_password), error(R.id.new_password_layout))
        save("Secret123", "Newpass13")
        assertEquals(a.getString(R.string.txt_err_matching_passwords), error(R.id.repeat_new_password_layout))
        save("Wrong1234", "Newpass12")
        waitUntil { error(R.id.current_password_layout) != null }
        // The mismatch error from the earlier attempt is gone once the fields match.
        assertNull(error(R.id.repeat_new_password_layout))
        save("Secret123", "Newpass12")
        waitUntil { destination(a) == R.id.main_settings }
        assertEquals("Newpass12", server.user.getString("password"))
    }

    @Test
    fun dataDownloadRequestClosesTheScreen() {
        server.center.getJSONObject("centerPermission").put("isActiveOnBoarding", true)
        prefs.edit().putBoolean("bascule_linked", true).commit()
        val a = open()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_settings_assistant_config).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_settings_bascule_config).visibility)
        click(a, R.id.btn_settings_data_download)
        assertEquals(R.id.data_download_fragment, destination(a))
        // The server knows no such user: any status but 200 keeps the screen open.
        server.settings.userDeleted = true
        // Taken with the current fragment as owner, so this is the view model the screen uses when
        // it is scoped to that fragment. A non-null value means a reply has been handled.
        val state = ViewModelProvider(currentFragment(a)!!)[DataDownloadSettingsViewModel::class.java].uiState
        click(a, R.id.send_button)
        waitUntil { state.value != null }
        assertEquals(R.id.data_download_fragment, destination(a))
        server.settings.userDeleted = false
        click(a, R.id.send_button)
        waitUntil { destination(a) == R.id.main_settings }
        // Exactly one request, for the user's email, is recorded: the refused attempt added none.
        assertEquals(listOf(server.user.getString("email")), server.settings.downloadRequests)
    }

    @Test
    fun noticesSendOnlyChangesByHand() {
        prefs.edit().putBoolean("receive_poll", true).commit()
        server.settings.receivePoll = true
        val a = open(R.id.btn_settings_notification_notice)
        val email = a.findViewById<CompoundButton>(R.id.switch_settings_terms_conditions_push_email)
        val poll = a.findViewById<CompoundButton>(R.id.switch_receive_poll)
        assertFalse(email.isChecked)
        assertTrue(poll.isChecked)
        // Set in code without a press, this change must not reach the server or the preferences,
        // as the last assert shows.
        poll.isChecked = false
        // performClick alone leaves the view unpressed, so the pressed state is set first to make
        // the toggle count as a tap by hand.
        email.isPressed = true
        email.performClick()
        waitUntil { prefs.getBoolean("accept_notices", false) }
        assertTrue(server.settings.acceptNotices)
        assertTrue(server.settings.receivePoll && prefs.getBoolean("receive_poll", false))
    }

    @Test
    fun deleteFailsThenSucceeds() {
        // Set before the first tap so that delete fails and the screen stays on
        // delete_account_fragment.
        server.settings.userDeleted = true
        val a = open(R.id.btn_settings_delete_account)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.button_layout).visibility)
        val frame = a.findViewById<View>(R.id.frame_loading)
        // The frame is checked while the test holds the server object's monitor; the wait for it
        // to hide comes after the monitor is released.
        synchronized(server) {
            a.findViewById<View>(R.id.delete_button).performClick()
            assertEquals(View.VISIBLE, frame.visibility)
        }
        waitUntil { frame.visibility == View.GONE }
        assertEquals(R.id.delete_account_fragment, destination(a))
        server.settings.userDeleted = false
        a.findViewById<View>(R.id.delete_button).performClick()
        waitUntil { destination(a) == R.id.splashFragment }
        assertTrue(server.settings.userDeleted)
    }

    @Test
    fun userRegisteredByTheCenterCannotDelete() {
        // signupType 1 hides the delete button row and shows the txt_delete_account message
        // instead.
        server.user.put("signupType", 1)
        val a = open(R.id.btn_settings_delete_account)
        assertEquals(View.GONE, a.findViewById<View>(R.id.button_layout).visibility)
        assertEquals(a.getString(R.string.txt_delete_account), a.findViewById<TextView>(R.id.message_text).text.toString())
    }
}
