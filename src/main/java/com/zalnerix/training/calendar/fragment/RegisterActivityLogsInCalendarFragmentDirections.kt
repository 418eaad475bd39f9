/*
 * Builds the navigation to the calendar log details screen and passes the details object as a
 * Serializable argument.
 */
package com.zalnerix.training.calendar.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.uimodel.training.RegisterInCalendarDetailsData

object RegisterActivityLogsInCalendarFragmentDirections {
    fun actionToRegisterLogsInCalendarDetailsFragment(data: RegisterInCalendarDetailsData): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_to_register_logs_in_calendar_details_fragment
            // The key must match what the destination reads. A new Bundle is made on each call.
            override fun getArguments() = Bundle().apply { putSerializable("registerInCalendarDetailsData", data) }
        }
}
