/*
 * State of an async task; Loading and Failure are typed Nothing, so they fit any result type.
 */
package com.velvenor.xplus.common.utils

sealed class TaskResult<out T> {
    object Loading : TaskResult<Nothing>()
    data class Success<out T>(val data: T) : TaskResult<T>()
    data class Failure(val message: String?) : TaskResult<Nothing>()
}
