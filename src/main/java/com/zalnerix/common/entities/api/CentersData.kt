package com.zalnerix.common.entities.api

/** One of the centers the account belongs to. */
data class CentersData(val id: Int, val name: String)
