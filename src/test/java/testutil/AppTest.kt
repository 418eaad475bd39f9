/*
 * Shared base of the Robolectric tests: it holds the StubServer and the app's preferences. It
 * stops Koin after each test so the next application can start it again. It also gives a polling
 * wait and access to the navigation nested inside CenterActivity.
 */
package testutil

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.center.ui.CenterApp
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** Runs each test against a fresh stub backend that the "server" setting points at. */
abstract class AppTest {
    lateinit var server: StubServer

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Same file the app reads, through CenterApp.PREFERENCES_NAME.
     */
    val prefs get() = context.getSharedPreferences(CenterApp.PREFERENCES_NAME, Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server = StubServer()
        prefs.edit().putString(ApiClient.SERVER_KEY, server.start()).commit()
    }

    @After
    fun stopServer() {
        server.stop()
        stopKoin()
    }

    /** Idles the main looper until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // The condition is checked after each idle, so it runs at least once even with a timeout
        // of 0, and fail() throws past the deadline. The 10 ms sleep lets work on other threads,
        // such as server replies, progress; the default timeout allows at most about 500 rounds.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** Starts the launcher and waits until the home screen has loaded the center. */
    fun launchCenter(): CenterActivity {
        val activity = Robolectric.buildActivity(CenterActivity::class.java).setup().get()
        waitUntil { prefs.contains(CenterRepository.CENTER_KEY) }
        return activity
    }

    /**
     * Three nested fragment levels: a missing primary navigation fragment fails on !!, and any
     * other fragment at R.id.fragment fails the cast.
     */
    private fun centerHost(activity: CenterActivity): NavHostFragment =
        activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment

    fun centerNav(activity: CenterActivity): NavController = centerHost(activity).navController

    fun currentFragment(activity: CenterActivity): Fragment? {
        // Idling first lets pending fragment transactions commit, so the result is the destination
        // fragment now shown.
        shadowOf(Looper.getMainLooper()).idle()
        return centerHost(activity).childFragmentManager.primaryNavigationFragment
    }
}
