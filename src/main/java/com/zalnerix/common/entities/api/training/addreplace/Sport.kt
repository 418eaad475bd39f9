/*
 * Serializable, so it can travel inside RegisterInCalendarDetailsData.
 */
package com.zalnerix.common.entities.api.training.addreplace

import java.io.Serializable

data class Sport(val id: Int, val name: String) : Serializable
