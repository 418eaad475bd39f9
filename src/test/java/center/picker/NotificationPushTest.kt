/*
 * One Robolectric test of the push notification dialog. Two dialogs are shown on the selector
 * activity: one for a notification already read, and one unread with a dismiss callback. Only the
 * unread notification's id may reach the stub server's read list. Its header and message must show
 * the data it was given, and its back button must fire the callback.
 */
package center.picker

import app.ui.center.NotificationPushData
import app.ui.center.NotificationPushFragment
import com.zalnerix.center.activities.AccountSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class NotificationPushTest : AppTest() {

    @Test
    fun marksOnlyUnreadNotificationRead() {
        val manager = Robolectric.buildActivity(AccountSelectorActivity::class.java).setup().get().supportFragmentManager
        var dismissed = false
        // The final true marks this notification as already read, so showing it must not report id
        // 8 to the server.
        NotificationPushFragment().apply { uiStateData = NotificationPushData("Old", "Seen", "Seen before", 8, true) }
            .show(manager, "read")
        val unread = NotificationPushFragment().apply {
            uiStateData = NotificationPushData("New class", "Monday", "Yoga at 9", 7, false) { dismissed = true }
        }
        unread.show(manager, "unread")
        waitUntil { 7 in server.centers.readNotificationIds }
        assertFalse(8 in server.centers.readNotificationIds)
        with(unread.binding) {
            assertEquals("New class", headerDoubleText.headerDoubleTextBinding.title.text.toString())
            assertEquals("Monday", headerDoubleText.headerDoubleTextBinding.subtitle.text.toString())
            assertEquals("Yoga at 9", tvInfoMessage.text.toString())
            toolbarComponent.toolbarBinding.backButton.performClick()
        }
        waitUntil { dismissed }
    }
}
