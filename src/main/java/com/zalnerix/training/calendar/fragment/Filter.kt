package com.zalnerix.training.calendar.fragment

/** A sub-filter of the registration screen as the server describes it. */
data class Filter(val id: Int, val description: String)
