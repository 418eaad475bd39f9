/*
 * Models a load as Loading, as Success carrying data, or as Error carrying a message string.
 */
package com.zalnerix.training.calendar.fragment

sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val resourceError: String) : Resource<Nothing>()
}
