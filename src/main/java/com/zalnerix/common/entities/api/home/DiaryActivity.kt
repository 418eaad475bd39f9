package com.zalnerix.common.entities.api.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Kinds of diary entry with their own screen; `idType` 4 is an appointment. */
enum class DiaryActivityActions(val id: Int) {
    ACTIVITY_TO_WEB(3),
    SERVICE(4)
}

/** A diary entry (booking, online activity or service); `date` is UTC, yyyy-MM-dd'T'HH:mm:ss'Z'. */
@Parcelize
data class DiaryActivity(
    val id: Int = 0,
    val idType: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val date: String? = null,
    val duration: Int? = null,
    val room: String? = null,
    val staff: String? = null,
    val url: String? = null,
    val urlPhoto: String? = null,
    val idTask: Int? = null,
    val idStaffAssignTask: Int? = null
) : Parcelable
