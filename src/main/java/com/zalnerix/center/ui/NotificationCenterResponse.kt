/*
 * A response reduced to a single integer code.
 */
package com.zalnerix.center.ui

data class NotificationCenterResponse(val code: Int)
