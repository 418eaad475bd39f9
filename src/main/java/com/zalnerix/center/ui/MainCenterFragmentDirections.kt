/*
 * Navigation directions for the notification and profile screens; each one is an action id with no
 * arguments.
 */
package com.zalnerix.center.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.proyecto.dualprat.tg.R

object MainCenterFragmentDirections {

    fun actionToNavToNotification(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_nav_to_notification)

    fun actionToNavToProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_to_nav_to_profile)
}
