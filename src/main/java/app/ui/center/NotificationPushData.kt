/*
 * notificationId may be null, and the dismiss listener defaults to none.
 */
package app.ui.center

/** What NotificationPushFragment shows. */
data class NotificationPushData(
    val title: String,
    val description: String,
    val message: String,
    val notificationId: Int?,
    val isRead: Boolean,
    val listener: NotificationPushListener? = null
)

/**
 * Because this is a fun interface, a lambda can serve as the listener.
 */
fun interface NotificationPushListener {
    fun onDismissed()
}
