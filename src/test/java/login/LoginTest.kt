/*
 * Drives LoginActivity in Robolectric against the StubServer set up by AppTest. Each test puts the
 * server's center in preferences, launches the activity and taps views. It then checks the
 * navigation destination, the latest toast or what the server recorded. The helpers idle the main
 * looper after each launch and click, so queued UI work has run before an assertion. Replies from
 * the server are awaited with waitUntil.
 */
package login

import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.login.fragment.LoginActivity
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

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    private fun launch(): LoginActivity {
        // Written with commit(), which returns only after the write, so the center is in place
        // before setup() creates the activity.
        prefs.edit().putString(CenterRepository.CENTER_KEY, server.center.toString()).commit()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(a: LoginActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    private fun verifyScreen(verified: Boolean): LoginActivity {
        // Decides, through the server's user, which reply the verify tap gets: false leads to the
        // pending-email toast, true to CenterActivity.
        server.user.put("verified", verified)
        // Navigates straight to the verify step, skipping the terms screen.
        return launch().also { it.navController.navigate(R.id.verifyEmailFragment); idle() }
    }

    private fun toastIs(a: LoginActivity, text: Int) = ShadowToast.getTextOfLatestToast() == a.getString(text)

    @Test
    fun termsShowTheLegalTextAndNeedTheTickToReachVerification() {
        val a = launch()
        // Two levels of primary navigation fragments lead from the activity to the terms screen;
        // either !! fails the test if that level is absent.
        val terms = a.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        val web = terms.childFragmentManager.findFragmentById(R.id.child_fragment_container)!!.view as WebView
        assertEquals(server.center.getJSONObject("centerSetting").getString("publicLOPDUrl"), shadowOf(web).lastLoadedUrl)
        assertFalse(a.findViewById<View>(R.id.btn_login_terms_conditions).isEnabled)
        click(a, R.id.cb_accept_terms)
        assertTrue(a.findViewById<View>(R.id.btn_login_terms_conditions).isEnabled)
        click(a, R.id.btn_login_terms_conditions)
        waitUntil { a.navController.currentDestination?.id == R.id.verifyEmailFragment }
        assertTrue(server.login.termsAccepted)
    }

    @Test
    fun unverifiedEmailGivesThePendingReasonWithLoadingAroundTheCall() {
        val a = verifyScreen(false)
        fun loading() = a.supportFragmentManager.findFragmentByTag(LoginActivity.LOADING_TAG)?.isAdded == true
        // The loading check runs while the test holds the server object's monitor, and the wait
        // for the reply starts only after the monitor is released.
        synchronized(server) {
            click(a, R.id.btn_login_verify_email)
            assertTrue(loading())
        }
        waitUntil { !loading() && toastIs(a, R.string.txt_email_not_verified) }
        assertEquals(R.id.verifyEmailFragment, a.navController.currentDestination?.id)
    }

    @Test
    fun verifiedEmailOpensTheApp() {
        val a = verifyScreen(true)
        click(a, R.id.btn_login_verify_email)
        waitUntil { a.isFinishing }
        assertEquals(CenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun resendSendsTheEmailAgain() {
        val a = verifyScreen(false)
        click(a, R.id.btn_login_send_new_email)
        waitUntil { toastIs(a, R.string.txt_email_sent_again) }
        assertEquals(1, server.login.resentEmails)
    }
}
