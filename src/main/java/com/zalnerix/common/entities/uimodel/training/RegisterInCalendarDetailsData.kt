/*
 * Serializable, so it can go in a Bundle. Its Activity and Sport fields are Serializable too, so
 * writing it succeeds.
 */
package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport
import java.io.Serializable

data class RegisterInCalendarDetailsData(
    val typeActivity: Int,
    val firstActivitySelected: Activity? = null,
    val firstSportSelected: Sport? = null,
    val isAddActivity: Boolean
) : Serializable
