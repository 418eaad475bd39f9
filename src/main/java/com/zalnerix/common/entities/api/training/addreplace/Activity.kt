package com.zalnerix.common.entities.api.training.addreplace

import java.io.Serializable

/** An activity of the user's logs; idType is its sub-filter (0 centre classes, 13 sport). */
data class Activity(val id: Int, val name: String, val idType: Int) : Serializable
